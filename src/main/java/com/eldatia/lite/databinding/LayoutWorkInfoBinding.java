/*
 * Wraps the work box, a WorkInfoView, as a view binding whose root is that view and which has no
 * child fields. bind does no lookup and only casts, so any other view type throws
 * ClassCastException.
 */
package com.eldatia.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.wiget.WorkInfoView;

/** View binding for the chat's work box (a WorkInfoView inside activity_message_detail.xml). */
public final class LayoutWorkInfoBinding implements ViewBinding {
    @NonNull
    private final WorkInfoView rootView;

    public LayoutWorkInfoBinding(@NonNull WorkInfoView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public WorkInfoView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWorkInfoBinding bind(@NonNull View rootView) {
        return new LayoutWorkInfoBinding((WorkInfoView) rootView);
    }
}
