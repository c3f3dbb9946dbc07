package com.eldatia.lite.activity

import android.view.View
import com.eldatia.lite.R
import im.zego.zegoexpress.ZegoExpressEngine

/**
 * Action 0 opens the gift dialog and sets balanceLow. Any other action flips isRinging and applies
 * it to both the engine mute and the mic icon.
 */
class VideoTalkGiftMicClickListener(private val activity: VideoTalkActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.balanceDialog?.show()
                activity.balanceLow = true
            }

            else -> {
                // Toggles the microphone mute state
                activity.isRinging = !activity.isRinging
                ZegoExpressEngine.getEngine()?.muteMicrophone(activity.isRinging)
                (activity.binding ).ivMic.setImageResource(if (activity.isRinging) R.drawable.talk_mute else R.drawable.talk_unmute)
            }
        }
    }
}
