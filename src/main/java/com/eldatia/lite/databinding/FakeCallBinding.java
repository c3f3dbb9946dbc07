/*
 * Binds dialog_facker_call_in, a ConstraintLayout root with accept and refuse ImageViews, an
 * ExoPlayer StyledPlayerView and two TextViews. inflate creates the tree, and bind fetches the
 * five children through CallViews.find before casting them by position into the constructor.
 */
package com.eldatia.lite.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.R;

public final class FakeCallBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView ivAccept;
    public final ImageView ivRefuse;
    public final StyledPlayerView spv;
    /**
     * Filled from the view with id tv_coins.
     */
    public final TextView tvPrice;
    public final TextView tvName;

    public FakeCallBinding(ConstraintLayout root, ImageView ivAccept, ImageView ivRefuse, StyledPlayerView spv, TextView tvPrice, TextView tvName) {
        this.root = root; this.ivAccept = ivAccept; this.ivRefuse = ivRefuse; this.spv = spv; this.tvPrice = tvPrice; this.tvName = tvName;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static FakeCallBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FakeCallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Adds the view to parent only after inflating, so attach true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_facker_call_in, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static FakeCallBinding bind(View root) {
        // Position 2 must be a StyledPlayerView or the cast throws ClassCastException. Position 3
        // is tv_coins, which becomes tvPrice.
        View[] v = CallViews.find(root, new int[] {R.id.iv_accept, R.id.iv_refuse, R.id.spv, R.id.tv_coins, R.id.tv_name});
        return new FakeCallBinding((ConstraintLayout) root, (ImageView) v[0], (ImageView) v[1], (StyledPlayerView) v[2], (TextView) v[3], (TextView) v[4]);
    }
}
