/*
 * Binds fragment_discover2, a SmartRefreshLayout root around a RecyclerView. Only rv is found by
 * id. refreshLayout and root both receive the one root view, so they share every state change.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentDiscoverBinding implements ViewBinding {
    private final SmartRefreshLayout root;
    public final RecyclerView rv;
    /**
     * Aliases root, so a call made through either field affects the same layout.
     */
    public final SmartRefreshLayout refreshLayout;

    public FragmentDiscoverBinding(SmartRefreshLayout root, RecyclerView rv, SmartRefreshLayout refreshLayout) {
        this.root = root; this.rv = rv; this.refreshLayout = refreshLayout;
    }

    @Override
    public SmartRefreshLayout getRoot() { return root; }

    public static FragmentDiscoverBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentDiscoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflated unattached, then attached with addView only when asked. attach true with a null
        // parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_discover2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static FragmentDiscoverBinding bind(View root) {
        RecyclerView rv = ViewBindings.findChildViewById(root, R.id.rv);
        // A missing rv fails here with its resource name rather than leaving a null field.
        if (rv == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rv));
        return new FragmentDiscoverBinding((SmartRefreshLayout) root, rv, (SmartRefreshLayout) root);
    }
}
