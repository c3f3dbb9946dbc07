/*
 * Background thread that empties Glide's disk cache for the settings screen, then posts
 * ActivityTaskRunnable code 2 to its UI thread.
 */
package com.eldatia.lite.activity;

import com.bumptech.glide.Glide;

public final class ClearDiskCacheThread extends Thread {

    public static final int INITIAL_STATE = 0;

    public final SettingActivity activity;

    public ClearDiskCacheThread(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Glide requires disk cache clearing off the main thread, hence this thread.
        Glide.get(activity).clearDiskCache();
        activity.runOnUiThread(new ActivityTaskRunnable(activity, 2));
    }
}
