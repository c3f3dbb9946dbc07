/*
 * Resets the user after the coin hint dialog closes, as attached by CallRequestListener: it sets
 * the stored version to 1 and status to 0, and reports the streamer's call with code 1.
 */
package com.eldatia.lite.activity

import android.content.DialogInterface
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.msgtype.VideoTalkMessageContent

class DialogDismissListener(
    private val activity: MainActivity,
    private val content: VideoTalkMessageContent
) : DialogInterface.OnDismissListener {
    
    override fun onDismiss(dialog: DialogInterface?) {
        UserPreferences.storeVersion = 1
        activity.switchMyStatus(0)
        MainActivity.reportCallRecord(1, content.streamerID.toLong())
    }
}
