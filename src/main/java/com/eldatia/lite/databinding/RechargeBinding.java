/*
 * Inflates dialog_rechage2 and binds its RecyclerView and coins TextView under a ConstraintLayout
 * root. Both inflate overloads funnel into bind, which looks up rv and then tv_coins and throws a
 * NullPointerException naming the first id it cannot find. The constructor is public, so callers
 * that already hold the views can skip the lookup.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;

public final class RechargeBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final RecyclerView rv;
    public final TextView tvCoins;

    public RechargeBinding(ConstraintLayout root, RecyclerView rv, TextView tvCoins) {
        this.root = root; this.rv = rv; this.tvCoins = tvCoins;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static RechargeBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static RechargeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.dialog_rechage2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static RechargeBinding bind(View root) {
        int[] ids = {R.id.rv, R.id.tv_coins};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        // v[0] is rv and v[1] is tv_coins, following the ids array order; the root must be a
        // ConstraintLayout.
        return new RechargeBinding((ConstraintLayout) root, (RecyclerView) v[0], (TextView) v[1]);
    }
}
