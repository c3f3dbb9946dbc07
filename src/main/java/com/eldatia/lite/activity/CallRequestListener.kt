/*
 * Handles the outcome of an incoming-call dialog for one video talk message. When the call ends,
 * it sends a hangup command, sets the stored version to 1, sets the user status to 0 and reports a
 * call record with code 2. When the call is accepted, it first makes sure the shared
 * UserPreferences instance exists. It then compares the balance with the call cost and either
 * shows the coin hint dialog or starts VideoTalkActivity as an incoming call.
 */
package com.eldatia.lite.activity

import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.dialog.CallIncomeDialog
import com.eldatia.lite.msgtype.VideoTalkMessageContent
import com.eldatia.lite.util.IMMessageSender
import androidx.lifecycle.lifecycleScope
import params.VideoTalkParams

class CallRequestListener(
    private val activity: MainActivity,
    private val content: VideoTalkMessageContent
) : CallIncomeDialog.CallStateListener {

    override fun onCallEnded(accepted: Boolean) {
        IMMessageSender.sendHangupCommand(activity, content.streamerID.toLong())
        UserPreferences.storeVersion = 1
        activity.switchMyStatus(0)
        MainActivity.reportCallRecord(2, content.streamerID.toLong())
        // The hangup and status reset above run whether or not the call was taken, but only a call
        // that was not taken is reported as a refusal.
        if (!accepted) {
            EvaLiteEvent.RefuseCall.beginReporting()
        }
    }

    override fun onCallAccepted() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each creating one.
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(activity)
                }
            }
        }
        // With balance 5 and cost 10 the coin hint opens instead of the call, while a balance
        // equal to the cost starts the call.
        if (UserPreferences.instance!!.balance < content.cost) {
            activity.coinHintDialog.value.showWithQuery(activity.lifecycleScope)
            // Closing the hint then resets the status and reports the call with code 1, through
            // DialogDismissListener.
            activity.coinHintDialog.value.setOnDismissListener(
                DialogDismissListener(activity, content)
            )
        } else {
            val param = VideoTalkParams(
                content.streamerID.toLong(), content.streamerName,
                content.customerID, content.customerName,
                content.cost, schedule = false,
                cover = content.userInfo.portraitUri.toString(),
                incoming = true
            )
            VideoTalkActivity.VideoTalkLauncher.start(activity, param)
            EvaLiteEvent.AcceptCall.beginReporting()
        }
    }
}
