/*
 * Binds the main screen's two views: the FrameLayout that holds fragments and the custom TabView,
 * under a LinearLayout root. bind looks each one up by its own id instead of looping over an
 * array. It passes them straight to the constructor, so no index order is involved.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.eldatia.lite.wiget.TabView;

public final class ActivityMainBinding implements ViewBinding {
    private final LinearLayout root;
    public final FrameLayout fragmentContainer;
    public final TabView tab;

    private ActivityMainBinding(LinearLayout root, FrameLayout fragmentContainer, TabView tab) {
        this.root = root; this.fragmentContainer = fragmentContainer; this.tab = tab;
    }

    @Override
    public LinearLayout getRoot() { return root; }

    public static ActivityMainBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    /**
     * findChildViewById returns the generic type the caller assigns to, so each view is typed
     * without an explicit cast.
     */
    public static ActivityMainBinding bind(View root) {
        FrameLayout container = ViewBindings.findChildViewById(root, R.id.fragment_container);
        TabView tab = ViewBindings.findChildViewById(root, R.id.tab);
        // Either view missing throws, but the message names the layout, not the id, so it does not
        // say which view was absent.
        if (container == null || tab == null) throw new NullPointerException("Missing required view in activity_main");
        return new ActivityMainBinding((LinearLayout) root, container, tab);
    }
}
