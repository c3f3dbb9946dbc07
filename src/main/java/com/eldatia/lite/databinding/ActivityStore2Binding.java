/*
 * Binds the activity_store2 layout: a LinearLayout root holding a back ImageView, a coins TextView
 * and a RecyclerView. Callers either inflate, which creates the view tree and hands it to bind, or
 * call bind on a tree they already hold. bind resolves every required child before building the
 * object, so a returned binding never holds a null view.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;

public final class ActivityStore2Binding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView ivBack;
    public final TextView tvCoins;
    public final RecyclerView rv;

    public ActivityStore2Binding(LinearLayout root, ImageView ivBack, TextView tvCoins, RecyclerView rv) {
        this.root = root; this.ivBack = ivBack; this.tvCoins = tvCoins; this.rv = rv;
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ActivityStore2Binding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * parent is passed to the inflater only for its layout params. Attaching happens afterwards
     * through addView, which dereferences parent, so attach true with a null parent throws.
     */
    public static ActivityStore2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_store2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ActivityStore2Binding bind(View root) {
        // The cast indices below follow this array: 0 is iv_back, 1 is tv_coins and 2 is rv.
        // Reordering one without the other casts the wrong views.
        int[] ids = {R.id.iv_back, R.id.tv_coins, R.id.rv};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Stops at the first missing id, so if tv_coins and rv are both absent the message
            // names tv_coins.
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        return new ActivityStore2Binding((LinearLayout) root, (ImageView) v[0], (TextView) v[1], (RecyclerView) v[2]);
    }
}
