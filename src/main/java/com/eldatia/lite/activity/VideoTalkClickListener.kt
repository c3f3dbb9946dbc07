package com.eldatia.lite.activity

import android.view.View
import im.zego.zegoexpress.ZegoExpressEngine

class VideoTalkClickListener(
    private val activity: VideoTalkActivity,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Action 0 opens the switch dialog; any other value flips the camera.
        when (action) {
            0 -> {
                activity.reportMenuDialog?.show()
            }

            else -> {
                // frontCamera is passed as the front-camera flag, so true selects the front
                // camera.
                activity.frontCamera = !activity.frontCamera
                ZegoExpressEngine.getEngine()?.useFrontCamera(activity.frontCamera)
            }
        }
    }
}
