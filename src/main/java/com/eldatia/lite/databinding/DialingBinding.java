/*
 * Binds the dialing layout: a ConstraintLayout root with avatar and refuse ImageViews and name and
 * price TextViews. inflate creates the tree and passes it to bind. bind resolves all four children
 * through CallViews.find, which throws on the first missing id, and then casts each one by
 * position.
 */
package com.eldatia.lite.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.R;

public final class DialingBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView ivAvatar;
    public final ImageView ivRefuse;
    public final TextView tvName;
    public final TextView tvPrice;

    public DialingBinding(ConstraintLayout root, ImageView ivAvatar, ImageView ivRefuse, TextView tvName, TextView tvPrice) {
        this.root = root; this.ivAvatar = ivAvatar; this.ivRefuse = ivRefuse; this.tvName = tvName; this.tvPrice = tvPrice;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static DialingBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * parent only lends layout params to the inflater. Attaching is a later addView, which needs
     * parent non-null when attach is true.
     */
    public static DialingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.dialing, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static DialingBinding bind(View root) {
        // Indices follow this array: 0 is iv_avatar, 1 is iv_refuse, 2 is tv_name and 3 is
        // tv_price. The casts on the next line must keep the same order.
        View[] v = CallViews.find(root, new int[] {R.id.iv_avatar, R.id.iv_refuse, R.id.tv_name, R.id.tv_price});
        return new DialingBinding((ConstraintLayout) root, (ImageView) v[0], (ImageView) v[1], (TextView) v[2], (TextView) v[3]);
    }
}
