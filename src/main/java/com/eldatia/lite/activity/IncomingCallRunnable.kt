package com.eldatia.lite.activity

import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.dialog.CallIncomeDialog
import com.eldatia.lite.msgtype.VideoTalkMessageContent

/** A streamer's call invite: takes the call lock, marks the user busy and rings with CallIncomeDialog. */
class IncomingCallRunnable(private val activity: MainActivity, private val content: VideoTalkMessageContent) : Runnable {
    override fun run() {
        UserPreferences.storeVersion = 2
        activity.switchMyStatus(1)
        val dialog = CallIncomeDialog(activity)
        dialog.callerId = content.streamerID.toLong()
        dialog.photoUri = content.userInfo?.portraitUri
        dialog.listener = CallRequestListener(activity, content)
        activity.callIncomeDialog = dialog
        dialog.showIncoming(activity.lifecycleScope)
    }
}
