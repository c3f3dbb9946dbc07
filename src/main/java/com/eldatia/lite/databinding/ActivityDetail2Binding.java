/*
 * Binds the detail screen's fourteen views beneath a LinearLayout root. The views are one back
 * button, six image views, a RecyclerView, a SmartRefreshLayout and five text views. bind looks up
 * every id from one array, and the private constructor unpacks the resulting array by index, so
 * the two orders are tied together. Both inflate overloads end in bind.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDetail2Binding implements ViewBinding {
    private final LinearLayout root;
    public final ImageFilterView ifvBack;
    public final ImageView ivAvatar, ivFollow, ivMore, ivMsg, ivStatus, ivVideo;
    public final RecyclerView rv;
    public final SmartRefreshLayout srl;
    public final TextView tvAge, tvCountry, tvFans, tvName, tvPrice;

    /**
     * Indices follow the ids array in bind: 0 is ifv_back, 1 to 6 are the image views, 7 is rv, 8
     * is srl and 9 to 13 are the text views. Adding or moving an id means updating both places.
     */
    private ActivityDetail2Binding(LinearLayout root, View[] v) {
        this.root = root;
        ifvBack = (ImageFilterView) v[0];
        ivAvatar = (ImageView) v[1]; ivFollow = (ImageView) v[2]; ivMore = (ImageView) v[3];
        ivMsg = (ImageView) v[4]; ivStatus = (ImageView) v[5]; ivVideo = (ImageView) v[6];
        rv = (RecyclerView) v[7]; srl = (SmartRefreshLayout) v[8];
        tvAge = (TextView) v[9]; tvCountry = (TextView) v[10]; tvFans = (TextView) v[11];
        tvName = (TextView) v[12]; tvPrice = (TextView) v[13];
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ActivityDetail2Binding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityDetail2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passing false leaves adding to the parent to the next line, so the view joins the parent
        // only when attach is true.
        View root = inflater.inflate(R.layout.activity_detail2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ActivityDetail2Binding bind(View root) {
        int[] ids = {R.id.ifv_back, R.id.iv_avatar, R.id.iv_follow, R.id.iv_more, R.id.iv_msg, R.id.iv_status, R.id.iv_video,
                R.id.rv, R.id.srl, R.id.tv_age, R.id.tv_country, R.id.tv_fans, R.id.tv_name, R.id.tv_price};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // findChildViewById searches the root's subtree. The first id it cannot find ends
            // binding with a NullPointerException that names that id.
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        // A layout whose root is not a LinearLayout throws ClassCastException here.
        return new ActivityDetail2Binding((LinearLayout) root, v);
    }
}
