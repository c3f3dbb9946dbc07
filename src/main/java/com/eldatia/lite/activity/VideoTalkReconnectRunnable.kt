/*
 * When run, it ends the current video call by calling finishCall on the activity.
 */
package com.eldatia.lite.activity

class VideoTalkReconnectRunnable(private val activity: VideoTalkActivity, flag: Int) : Runnable {
    override fun run() {
        activity.finishCall()
    }
}
