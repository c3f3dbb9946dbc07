/*
 * Inflates the profile layout and binds six views into final fields: two ImageViews, an EditText
 * and three TextViews. bind looks up the ids in a fixed order and fails on the first one missing.
 * It then hands the found views as an array to a private constructor that casts them by position.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;

public final class ProfileBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView ivBack;
    public final ImageView ivPhoto;
    public final EditText tvUsername2;
    public final TextView tvAge2;
    public final TextView tvFemale2;
    public final TextView tvDone;

    /**
     * Each index here must match the position of the same id in bind's ids array. Swapping two
     * entries there gives a ClassCastException or a wrong field.
     */
    private ProfileBinding(LinearLayout root, View[] v) {
        this.root = root;
        ivBack = (ImageView) v[0];
        ivPhoto = (ImageView) v[1];
        tvUsername2 = (EditText) v[2];
        tvAge2 = (TextView) v[3];
        tvFemale2 = (TextView) v[4];
        tvDone = (TextView) v[5];
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ProfileBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.profile, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ProfileBinding bind(View root) {
        int[] ids = {R.id.iv_back, R.id.iv_photo, R.id.tv_username2, R.id.tv_age2, R.id.tv_female2, R.id.tv_done};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Stops at the first missing id. For example, if tv_age2 (index 3) is absent, the
            // message names it and tv_female2 and tv_done are never searched.
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        return new ProfileBinding((LinearLayout) root, v);
    }
}
