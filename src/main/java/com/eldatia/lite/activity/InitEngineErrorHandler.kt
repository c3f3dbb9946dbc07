package com.eldatia.lite.activity

/**
 * Closes the video call activity on any engine setup failure and ignores the throwable.
 */
class InitEngineErrorHandler(private val activity: VideoTalkActivity) {

    fun handle(e: Throwable) {
        activity.finish()
    }
}
