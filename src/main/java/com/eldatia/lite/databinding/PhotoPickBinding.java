/*
 * Holds the pick dialog's LinearLayout root and its camera, cancel and photos TextViews. It has no
 * inflate or bind and checks nothing, so the fields hold exactly what the caller passes.
 */
package com.eldatia.lite.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** View binding for dialog_photo_pick.xml; PhotoPickDialog finds the views and builds it. */
public final class PhotoPickBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView tvCamera, tvCancel, tvPhotos;

    public PhotoPickBinding(LinearLayout root, TextView tvCamera, TextView tvCancel, TextView tvPhotos) {
        this.root = root;
        this.tvCamera = tvCamera; this.tvCancel = tvCancel; this.tvPhotos = tvPhotos;
    }

    @Override
    public LinearLayout getRoot() { return root; }
}
