/*
 * Shows the streamer_hang_up string resource as a toast on the video-call activity.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.R

class HangUpToastRunnable(private val activity: VideoTalkActivity) : Runnable {
    override fun run() {
        activity.showToast(R.string.streamer_hang_up)
    }
}
