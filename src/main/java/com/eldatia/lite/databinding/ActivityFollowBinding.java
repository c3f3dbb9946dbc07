/*
 * Binds the follow list screen: a back button, a RecyclerView and the SmartRefreshLayout that
 * wraps it, under a LinearLayout root. inflate creates the layout and passes it to bind. bind
 * finds all three ids, and the constructor casts each slot into its field by position.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityFollowBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView ivBack;
    public final RecyclerView rv;
    public final SmartRefreshLayout srl;

    private ActivityFollowBinding(LinearLayout root, View[] v) {
        this.root = root;
        // Index 0 is iv_back, 1 is rv and 2 is srl, matching the ids array in bind.
        ivBack = (ImageView) v[0];
        rv = (RecyclerView) v[1];
        srl = (SmartRefreshLayout) v[2];
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ActivityFollowBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityFollowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_follow, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ActivityFollowBinding bind(View root) {
        // The order here fixes the indices the constructor reads. A view with one of these ids but
        // a different class throws ClassCastException in the constructor.
        int[] ids = {R.id.iv_back, R.id.rv, R.id.srl};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The first missing id throws, with its resource name, before any binding object is
            // created.
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        return new ActivityFollowBinding((LinearLayout) root, v);
    }
}
