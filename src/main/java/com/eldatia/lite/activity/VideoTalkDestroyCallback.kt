package com.eldatia.lite.activity

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback

/**
 * The code value goes unchanged to the refresh or reconnect runnable; mode only chooses which one
 * runs.
 */
class VideoTalkDestroyCallback(private val activity: VideoTalkActivity, private val code: Int,private val mode: Int) : IZegoDestroyCompletionCallback {
    override fun onDestroyCompletion() {
        // Once the engine is destroyed, mode 0 refreshes and any other mode reconnects, both on the UI thread
        when (mode) {
            0 -> {
                activity.runOnUiThread(VideoTalkRefreshRunnable(activity, code))
            }
            else -> {
                activity.runOnUiThread(VideoTalkReconnectRunnable(activity, code))
            }
        }
    }

}
