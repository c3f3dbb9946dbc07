/*
 * Holds a FrameLayout root with a SmartRefreshLayout, an ImageFilterView head image, three
 * ImageViews and seven TextViews, ivStar among them. It never looks views up itself: every view
 * arrives through the constructor.
 */
package com.eldatia.lite.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding for fragment_me2.xml; MeFragment finds the views and builds it. */
public final class FragmentMeBinding implements ViewBinding {
    private final FrameLayout root;
    public final ImageView ivEdit, ivRecharge, ivSetting;
    public final ImageFilterView ivHead;
    public final TextView ivStar, tvBindEmail, tvEmail, tvFollow, tvFollowNum, tvIds, tvName;
    public final SmartRefreshLayout srl;

    /**
     * Parameters run in alphabetical name order, not field order: ivHead comes second, and ivStar,
     * a TextView, sits among the ImageViews. Many neighbouring parameters share the TextView type,
     * so swapping two of them still compiles.
     */
    public FragmentMeBinding(FrameLayout root, ImageView ivEdit, ImageFilterView ivHead, ImageView ivRecharge, ImageView ivSetting,
                             TextView ivStar, SmartRefreshLayout srl, TextView tvBindEmail, TextView tvEmail, TextView tvFollow,
                             TextView tvFollowNum, TextView tvIds, TextView tvName) {
        this.root = root;
        this.ivEdit = ivEdit; this.ivHead = ivHead; this.ivRecharge = ivRecharge; this.ivSetting = ivSetting; this.ivStar = ivStar;
        this.srl = srl; this.tvBindEmail = tvBindEmail; this.tvEmail = tvEmail; this.tvFollow = tvFollow;
        this.tvFollowNum = tvFollowNum; this.tvIds = tvIds; this.tvName = tvName;
    }

    @Override
    public FrameLayout getRoot() { return root; }
}
