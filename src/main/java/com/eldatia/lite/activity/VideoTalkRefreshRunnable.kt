/*
 * Ends the video call through the activity's finishCall each time it runs.
 */
package com.eldatia.lite.activity

class VideoTalkRefreshRunnable(private val activity: VideoTalkActivity, flag: Int) : Runnable {
    override fun run() {
        activity.finishCall()
    }
}
