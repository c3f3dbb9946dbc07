/*
 * Pairs a LinearLayoutCompat root with its Lottie animation view. There is no inflate or bind, so
 * callers pass both views to the constructor.
 */
package com.eldatia.lite.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

public final class LoadingBinding implements ViewBinding {
    private final LinearLayoutCompat root;
    public final LottieAnimationView lav;

    public LoadingBinding(LinearLayoutCompat root, LottieAnimationView lav) { this.root = root; this.lav = lav; }

    @Override
    public LinearLayoutCompat getRoot() { return root; }
}
