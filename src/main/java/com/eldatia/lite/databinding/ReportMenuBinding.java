/*
 * Inflates dialog_report_menu and binds three TextViews (block, cancel and report) under a
 * LinearLayout root. Both inflate forms end in bind, which resolves the ids in order and throws a
 * NullPointerException naming the first missing id. A layout that drops one of them therefore
 * fails at inflation instead of leaving a null field.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;

public final class ReportMenuBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView tvBlock, tvCancel, tvReport;

    public ReportMenuBinding(LinearLayout root, TextView tvBlock, TextView tvCancel, TextView tvReport) {
        this.root = root; this.tvBlock = tvBlock; this.tvCancel = tvCancel; this.tvReport = tvReport;
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ReportMenuBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ReportMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.dialog_report_menu, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ReportMenuBinding bind(View root) {
        int[] ids = {R.id.tv_block, R.id.tv_cancel, R.id.tv_report};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        // v[0], v[1] and v[2] pair with tv_block, tv_cancel and tv_report as listed in ids.
        // Reordering one side without the other swaps the fields.
        return new ReportMenuBinding((LinearLayout) root, (TextView) v[0], (TextView) v[1], (TextView) v[2]);
    }
}
