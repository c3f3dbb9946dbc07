/*
 * Sends the typed chat text when the keyboard's send action fires. It clears the field and reports
 * a TapMessage event before the send coroutine starts.
 */
package com.eldatia.lite.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.eldatia.lib.utils.EvaLiteEvent
import kotlinx.coroutines.launch

class MessageEditorActionListener(private val activity: MessageDetailActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            val message = activity.binding.etMessage.text.toString().trim()
            if (message.isNotBlank()) {
                activity.binding.etMessage.setText("")
                EvaLiteEvent.TapMessage.beginReporting()
                activity.lifecycleScope.launch { sendTextMessage(activity, message) }
            }
            // The send action is consumed even when the trimmed text is blank, so nothing is sent
            // and the keyboard does nothing further. Any other action returns false and gets
            // default handling.
            return true
        }
        return false
    }
}
