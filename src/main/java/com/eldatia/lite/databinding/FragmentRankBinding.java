/*
 * Binds fragment_rank, a LinearLayout root with a RecyclerView, a SmartRefreshLayout and a
 * TextView. inflate builds the tree for bind. bind resolves the three ids in a loop and throws on
 * the first absent one before constructing anything.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentRankBinding implements ViewBinding {
    private final LinearLayout root;
    public final RecyclerView rvRank;
    public final SmartRefreshLayout srl;
    public final TextView tvRank;

    public FragmentRankBinding(LinearLayout root, RecyclerView rvRank, SmartRefreshLayout srl, TextView tvRank) {
        this.root = root; this.rvRank = rvRank; this.srl = srl; this.tvRank = tvRank;
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static FragmentRankBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentRankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Attaches manually after inflating, so attach true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_rank, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static FragmentRankBinding bind(View root) {
        // Index order here drives the casts below: 0 is rv_rank to RecyclerView, 1 is srl to
        // SmartRefreshLayout and 2 is tv_rank to TextView. A view of the wrong type at any index
        // throws ClassCastException.
        int[] ids = {R.id.rv_rank, R.id.srl, R.id.tv_rank};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Only the first missing id is reported. For example, with srl and tv_rank both gone,
            // the message names srl.
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        return new FragmentRankBinding((LinearLayout) root, (RecyclerView) v[0], (SmartRefreshLayout) v[1], (TextView) v[2]);
    }
}
