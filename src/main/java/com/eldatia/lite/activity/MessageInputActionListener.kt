/*
 * Sends the input's text as an IM message to the current streamer when the keyboard's send action
 * fires, then clears the field.
 */
package com.eldatia.lite.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.eldatia.lite.util.IMMessageSender

class MessageInputActionListener(private val activity: VideoTalkActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false for other actions leaves them to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEND) return false
        val msgText = textView?.text?.trim().toString()
        if (msgText.isNotEmpty()) {
            IMMessageSender.sendTextMessage(activity, msgText,
                "streamer_${activity.talkParams?.streamerID}", GiftAnimationCallback(activity))
        }
        // Blank input is not sent after trimming, but the field is still cleared and the action is
        // still consumed.
        textView?.text = ""
        return true
    }
}
