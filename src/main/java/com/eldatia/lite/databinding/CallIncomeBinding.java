/*
 * Binds dialog_call_income2, a ConstraintLayout root with accept and refuse ImageViews, an
 * ImageFilterView photo, and coins and name TextViews. inflate builds the tree and passes it to
 * bind. bind delegates the id lookups to CallViews.find and then casts each result, by its
 * position, into the constructor.
 */
package com.eldatia.lite.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.R;

public final class CallIncomeBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView ivAccept;
    public final ImageFilterView ivPhoto;
    public final ImageView ivRefuse;
    public final TextView tvCoins;
    public final TextView tvName;

    public CallIncomeBinding(ConstraintLayout root, ImageView ivAccept, ImageFilterView ivPhoto, ImageView ivRefuse, TextView tvCoins, TextView tvName) {
        this.root = root; this.ivAccept = ivAccept; this.ivPhoto = ivPhoto; this.ivRefuse = ivRefuse; this.tvCoins = tvCoins; this.tvName = tvName;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static CallIncomeBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflates without attaching and adds the root afterwards, so attach true requires a non-null
     * parent.
     */
    public static CallIncomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.dialog_call_income2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static CallIncomeBinding bind(View root) {
        // find returns the views in the order of this id array, so v[1] is iv_photo and must be an
        // ImageFilterView. Changing the array order means changing every cast index on the next
        // line too.
        View[] v = CallViews.find(root, new int[] {R.id.iv_accept, R.id.iv_photo, R.id.iv_refuse, R.id.tv_coins, R.id.tv_name});
        return new CallIncomeBinding((ConstraintLayout) root, (ImageView) v[0], (ImageFilterView) v[1], (ImageView) v[2], (TextView) v[3], (TextView) v[4]);
    }
}
