/*
 * Binds dialog_first_buy2, a LinearLayout root holding a close ImageView, a StyledPlayerView, coin
 * and original-price TextViews, and a recharge view typed ImageView. inflate builds the tree and
 * passes it to bind. bind looks up all five ids before constructing, so a returned binding never
 * holds a null view.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FirstBuyBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView ivClose;
    public final StyledPlayerView spv;
    public final TextView tvCoins, tvOriginPrice;
    /**
     * bind casts the tv_recharge view to ImageView, so that view must be one.
     */
    public final ImageView tvRecharge;

    public FirstBuyBinding(LinearLayout root, ImageView ivClose, StyledPlayerView spv, TextView tvCoins,
                           TextView tvOriginPrice, ImageView tvRecharge) {
        this.root = root; this.ivClose = ivClose; this.spv = spv; this.tvCoins = tvCoins;
        this.tvOriginPrice = tvOriginPrice; this.tvRecharge = tvRecharge;
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static FirstBuyBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * parent only supplies layout params during inflation. Attaching is done by addView, which
     * needs parent non-null when attach is true.
     */
    public static FirstBuyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.dialog_first_buy2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static FirstBuyBinding bind(View root) {
        // Positions map to the casts below: 0 is iv_close, 1 is spv, 2 is tv_coins, 3 is
        // tv_origin_price and 4 is tv_recharge.
        int[] ids = {R.id.iv_close, R.id.spv, R.id.tv_coins, R.id.tv_origin_price, R.id.tv_recharge};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Throws on the first gap, so if spv and tv_coins are both absent the message names
            // spv.
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        return new FirstBuyBinding((LinearLayout) root, (ImageView) v[0], (StyledPlayerView) v[1], (TextView) v[2],
                (TextView) v[3], (ImageView) v[4]);
    }
}
