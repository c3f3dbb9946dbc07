/*
 * Holds a NestedScrollView root with a submit Button, a message EditText, a back ImageView and an
 * ImageFilterView photo. With no lookup of its own, it is only as complete as the views passed to
 * its constructor, in that parameter order.
 */
package com.eldatia.lite.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/** View binding for activity_feedback.xml; FeedbackActivity finds the views and builds it. */
public final class FeedbackBinding implements ViewBinding {
    private final NestedScrollView root;
    public final Button btSubmit;
    public final EditText edMsg;
    public final ImageView ivBack;
    public final ImageFilterView ivPhoto;

    public FeedbackBinding(NestedScrollView root, Button btSubmit, EditText edMsg, ImageView ivBack, ImageFilterView ivPhoto) {
        this.root = root;
        this.btSubmit = btSubmit; this.edMsg = edMsg; this.ivBack = ivBack; this.ivPhoto = ivPhoto;
    }

    @Override
    public NestedScrollView getRoot() { return root; }
}
