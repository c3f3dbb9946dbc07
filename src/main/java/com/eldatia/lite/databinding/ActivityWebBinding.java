/*
 * Holds a ConstraintLayout root with a FrameLayout, a back ImageView and a title TextView. It has
 * no inflate or bind, so whoever builds it must find those views and pass them to the constructor.
 */
package com.eldatia.lite.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityWebBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final FrameLayout fl;
    public final ImageView ifvBack;
    public final TextView tvTitle;

    public ActivityWebBinding(ConstraintLayout root, FrameLayout fl, ImageView ifvBack, TextView tvTitle) {
        this.root = root; this.fl = fl; this.ifvBack = ifvBack; this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }
}
