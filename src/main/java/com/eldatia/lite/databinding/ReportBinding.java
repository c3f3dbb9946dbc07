/*
 * Inflates dialog_report2 and binds its close ImageView, its RadioGroup and the report TextView
 * under a LinearLayout root. bind searches iv_close, rg and tv_report in that order and throws a
 * NullPointerException naming the first missing id. Both inflate overloads end in that same bind.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;

public final class ReportBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView ivClose;
    public final RadioGroup rg;
    public final TextView tvReport;

    public ReportBinding(LinearLayout root, ImageView ivClose, RadioGroup rg, TextView tvReport) {
        this.root = root; this.ivClose = ivClose; this.rg = rg; this.tvReport = tvReport;
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ReportBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attachToRoot stays false so the inflated root, not the parent, is returned and bound.
        // With attach true, the parent must not be null.
        View root = inflater.inflate(R.layout.dialog_report2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ReportBinding bind(View root) {
        int[] ids = {R.id.iv_close, R.id.rg, R.id.tv_report};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        // The casts take v[0], v[1] and v[2] in the order of ids; reordering one side without the
        // other breaks the casts.
        return new ReportBinding((LinearLayout) root, (ImageView) v[0], (RadioGroup) v[1], (TextView) v[2]);
    }
}
