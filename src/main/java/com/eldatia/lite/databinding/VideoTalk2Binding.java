/*
 * Inflates activity_video_talk2 and exposes only its ConstraintLayout root, with no child view
 * fields.
 */
package com.eldatia.lite.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.R;

public final class VideoTalk2Binding implements ViewBinding {
    private final ConstraintLayout root;

    public VideoTalk2Binding(ConstraintLayout root) {
        this.root = root;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static VideoTalk2Binding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static VideoTalk2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_video_talk2, parent, false);
        // With attach true the parent must be non-null, because the view is added here rather than
        // by the inflater.
        if (attach) parent.addView(root);
        return bind(root);
    }

    /**
     * No ids are looked up, so any ConstraintLayout root binds and any other root type throws
     * ClassCastException.
     */
    public static VideoTalk2Binding bind(View root) {
        return new VideoTalk2Binding((ConstraintLayout) root);
    }
}
