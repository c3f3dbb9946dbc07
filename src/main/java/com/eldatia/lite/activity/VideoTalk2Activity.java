/*
 * Video call screen built on BaseCActivity. initWindow makes a title-less, portrait window that
 * draws under a transparent status bar with dark icons, and createBinding inflates
 * activity_video_talk2 into a VideoTalk2Binding; initViews sets up nothing.
 */
package com.eldatia.lite.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.eldatia.lite.BaseCActivity;
import com.eldatia.lite.R;

import com.eldatia.lite.databinding.VideoTalk2Binding;

public final class VideoTalk2Activity extends BaseCActivity {

    public static final int INITIAL_STATE = 0;

    @Override
    public void initWindow() {
        // Android requires requestWindowFeature before any content is set, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // LAYOUT_FULLSCREEN lets content draw under the status bar; LIGHT_STATUS_BAR switches its
        // icons to dark for light backgrounds.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_video_talk2, null, false);
        // A null inflate result becomes an explicit NullPointerException naming rootView.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // The cast assumes the layout's root view is a ConstraintLayout.
        return new VideoTalk2Binding((ConstraintLayout) view);
    }

    @Override
    public void initViews() {

    }
}
