package com.eldatia.lite.databinding;

import android.view.View;
import androidx.viewbinding.ViewBindings;

/** The call screens' bind(): each id's view, or the exception naming the first one missing. */
final class CallViews {
    static View[] find(View root, int[] ids) {
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i] == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
        }
        return v;
    }

    private CallViews() {}
}
