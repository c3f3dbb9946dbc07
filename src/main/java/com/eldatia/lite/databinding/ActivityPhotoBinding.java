/*
 * Binds the photo viewer's three views under a FrameLayout root: the back button, the more button
 * and the ViewPager. bind resolves the ids in a loop, then casts each slot itself. The private
 * constructor receives typed views rather than an array.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.eldatia.lite.R;

public final class ActivityPhotoBinding implements ViewBinding {
    private final FrameLayout root;
    public final ImageFilterView ifvBack;
    public final ImageView ivMore;
    public final ViewPager vp;

    private ActivityPhotoBinding(FrameLayout root, ImageFilterView ifvBack, ImageView ivMore, ViewPager vp) {
        this.root = root; this.ifvBack = ifvBack; this.ivMore = ivMore; this.vp = vp;
    }

    @Override
    public FrameLayout getRoot() { return root; }

    public static ActivityPhotoBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_photo, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ActivityPhotoBinding bind(View root) {
        // The positions here decide which cast bind applies: 0 becomes ImageFilterView, 1 becomes
        // ImageView and 2 becomes ViewPager.
        int[] ids = {R.id.ifv_back, R.id.iv_more, R.id.vp};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // A missing id throws with its resource name, before any cast is attempted.
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        // Casting here instead of in the constructor means a wrong view type fails inside bind,
        // with the root required to be a FrameLayout.
        return new ActivityPhotoBinding((FrameLayout) root, (ImageFilterView) v[0], (ImageView) v[1], (ViewPager) v[2]);
    }
}
