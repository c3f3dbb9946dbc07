/*
 * Inflates the dialog_hang_up2 layout and exposes its ConstraintLayout root together with the
 * iv_cancel and iv_exit image views. The one-argument inflate passes no parent, the three-argument
 * form inflates and may attach, and both end in bind, which does the id lookup and the casts.
 */
package com.eldatia.lite.databinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.R;

public final class HangUpBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView ivCancel;
    public final ImageView ivExit;

    public HangUpBinding(ConstraintLayout root, ImageView ivCancel, ImageView ivExit) {
        this.root = root; this.ivCancel = ivCancel; this.ivExit = ivExit;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static HangUpBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static HangUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attachToRoot stays false so the inflater returns the layout's own root, which bind
        // casts. With attach true, parent must not be null.
        View root = inflater.inflate(R.layout.dialog_hang_up2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static HangUpBinding bind(View root) {
        // v[0] and v[1] are cast in the order of this id array, so the two must change together.
        View[] v = CallViews.find(root, new int[] {R.id.iv_cancel, R.id.iv_exit});
        return new HangUpBinding((ConstraintLayout) root, (ImageView) v[0], (ImageView) v[1]);
    }
}
