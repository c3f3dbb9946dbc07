package com.eldatia.lite.activity

import android.view.View
import com.eldatia.lite.R
import im.zego.zegoexpress.ZegoExpressEngine

/**
 * Action 0 opens the gift dialog and sets giftDialogOpened. Any other action flips micMuted and applies
 * it to both the engine mute and the mic icon.
 */
class VideoTalkGiftMicClickListener(private val activity: VideoTalkActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.giftDialog?.show()
                activity.giftDialogOpened = true
            }

            else -> {
                // Toggles the microphone mute state
                activity.micMuted = !activity.micMuted
                ZegoExpressEngine.getEngine()?.muteMicrophone(activity.micMuted)
                activity.binding.ivMic.setImageResource(if (activity.micMuted) R.drawable.talk_mute else R.drawable.talk_unmute)
            }
        }
    }
}
