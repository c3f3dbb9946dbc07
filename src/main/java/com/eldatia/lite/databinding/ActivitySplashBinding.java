/*
 * Wraps the inflated activity_splash layout, whose root is a ConstraintLayout, behind the
 * ViewBinding interface. It exposes no child views, so bind only casts the root and checks no ids.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.R;

public final class ActivitySplashBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Private, so instances come only from bind, either called directly or through either inflate.
     */
    private ActivitySplashBinding(ConstraintLayout root) { this.root = root; }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * parent is given to the inflater only for its layout params. Attaching is a separate addView,
     * so attach true with a null parent throws NullPointerException.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static ActivitySplashBinding bind(View root) { return new ActivitySplashBinding((ConstraintLayout) root); }
}
