/*
 * Maps fourteen integer type codes to click actions across the crash screen, account and feedback
 * screens, message views and several dialogs, casting the single target to whatever that code
 * needs. Most branches call the target's own handler or listener and then dismiss it; codes
 * outside 0 to 13 fall through the when and do nothing.
 */
package app.ui.listener

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.BindEmailActivity
import com.eldatia.lite.activity.FeedbackActivity
import com.eldatia.lite.activity.LoginActivity
import com.eldatia.lite.activity.MessageDetailActivity
import com.eldatia.lite.activity.StoreActivity
import com.eldatia.lite.activity.SystemMessageDetailActivity
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.dialog.FakeCallDialog
import com.eldatia.lite.dialog.FirstBuyDialog
import com.eldatia.lite.dialog.GiftSendDialog
import com.eldatia.lite.dialog.HangUpDialog
import com.eldatia.lite.dialog.PhotoPickDialog
import com.eldatia.lite.dialog.ReportMenuDialog
import com.eldatia.lite.wiget.TabView
import io.rong.imlib.model.Conversation

class ViewClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val activity = target as DefaultErrorActivity
                // findViewById runs on the dialog returned by show(), since the message TextView
                // exists only once the dialog is shown.
                val msgTextView = AlertDialog.Builder(activity)
                    .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                    .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.intent))
                    .setPositiveButton(
                        R.string.customactivityoncrash_error_activity_error_details_close,
                        null
                    )
                    .setNeutralButton(
                        R.string.customactivityoncrash_error_activity_error_details_copy,
                        ErrorCopyListener(activity)
                    )
                    .show()
                    .findViewById<TextView>(android.R.id.message)
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX; getDimension already returns pixels, so
                // passing pixels avoids scaling the size a second time.
                msgTextView?.setTextSize(
                    0,
                    activity.resources
                        .getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size)
                )
            }
            1 -> {
                BindEmailActivity.onBindClick(target as BindEmailActivity)
            }
            2 -> {
                FeedbackActivity.onSubmitClick(target as FeedbackActivity)
            }
            3 -> {
                LoginActivity.onLoginClick(target as LoginActivity)
            }
            4 -> {
                (target as MessageDetailActivity).menuDialog?.show()
            }
            5 -> {
                val conversation = target as Conversation
                // v is force-unwrapped because the context comes from the clicked view; the target
                // here is a conversation, not a Context.
                val context = v!!.context
                val intent = Intent(context, SystemMessageDetailActivity::class.java).apply {
                    putExtra("targetId", conversation.targetId)
                }
                context.startActivity(intent)
            }
            6 -> {
                (target as CoinHintDialog).onConfirm?.invoke()
            }
            7 -> {
                val fakeCallDialog = target as FakeCallDialog
                UserPreferences.storeVersion = 1
                fakeCallDialog.timer.stop()
                // The listener is optional; with none set the dialog still stops its timer and
                // closes.
                fakeCallDialog.listener?.onTimeout()
                fakeCallDialog.dismiss()
            }
            8 -> {
                val firstBuyDialog = target as FirstBuyDialog
                StoreActivity.Launcher.start(firstBuyDialog.context)
                firstBuyDialog.dismiss()
            }
            9 -> {
                val hangUpDialog = target as HangUpDialog
                hangUpDialog.dismiss()
            }
            10 -> {
                val photoPickDialog = target as PhotoPickDialog
                // With no listener set, the click only closes the dialog.
                photoPickDialog.listener?.onCamera()
                photoPickDialog.dismiss()
            }
            11 -> {
                val reportMenuDialog = target as ReportMenuDialog
                reportMenuDialog.dismiss()
            }
            12 -> {
                val giftSendDialog = target as GiftSendDialog
                val selectedGift = giftSendDialog.selectedGift
                // Without a selected gift the click does nothing and the dialog stays open.
                if (selectedGift != null) {
                    giftSendDialog.listener?.onGiftSelected(selectedGift)
                    giftSendDialog.dismiss()
                }
            }
            13 -> {
                // Each child is compared to the clicked view to find its index; tapping the third
                // child calls selectTab(2). A view that is not a direct child selects nothing.
                for ((i, view) in (target as TabView).children.withIndex()) {
                    if (v == view) {
                        (target as TabView).selectTab(i)
                    }
                }
            }
        }
    }
}
