/*
 * Bundles three deferred actions behind one Runnable, with the action fixed at construction. Case
 * 0 checks an incoming command against the incoming-call dialog: a matching streamer id closes the
 * dialog and resets the status, and if no dialog is showing the command is queued in pendingList.
 * Case 1 shows the pay dialog and starts an asynchronous consume of a Play Billing purchase, with
 * ConsumeResponseHandler receiving the result. Case 2 decodes a gift animation from its URL, with
 * GiftLoadCallback receiving the result.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.util.Log
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.GiftItem
import io.rong.message.CommandMessage
import java.net.URL
import org.json.JSONObject

/**
 * Runs one of several deferred actions, chosen by [caseId], on [target] and [argument].
 */
class EventDispatchRunnable(
    private val target: Any,
    private val argument: Any,
    private val caseId: Int
) : Runnable {
    
    /**
     * Each case casts target and argument to fixed types, so a mismatched pair throws
     * ClassCastException when run, not when built.
     */
    override fun run() {
        // Any caseId other than 0, 1 or 2 does nothing.
        when (caseId) {
            0 -> handleCallCommand(target, argument)
            1 -> executePurchaseUpdatedListener(target, argument)
            2 -> playGiftFromUrl(target, argument)
        }
    }
    
    private fun handleCallCommand(target: Any, argument: Any) {
        val activity = target as MainActivity
        val command = argument as CommandMessage

        val dialog = activity.callIncomeDialog
        // When no dialog is showing, the command is kept in pendingList rather than dropped.
        if (dialog != null && dialog.isShowing) {
            // Null or blank data is ignored, and so is data that is not JSON or lacks streamerId.
            command.data?.takeIf { it.isNotBlank() }?.let { data ->
                val json = runCatching { JSONObject(data) }.getOrElse { JSONObject() }
                val streamerId = json.optString("streamerId")
                // The id is compared as text with the caller of the dialog now shown, so a hangup
                // for a different streamer leaves the dialog open.
                if (streamerId == activity.callIncomeDialog?.callerId?.toString()) {
                    MainActivity.reportCallRecord(1, activity.callIncomeDialog?.callerId!!)
                    activity.callIncomeDialog?.dismiss()
                    // Clearing the field after dismissing stops later commands from matching a
                    // dialog that is already closed.
                    activity.callIncomeDialog = null
                    UserPreferences.storeVersion = 1
                    activity.switchMyStatus(0)
                    Log.i("mainActivity", "主播挂断")
                    showToast(activity, R.string.streamer_hang_up)
                }
            }
        } else {
            activity.pendingList.add(command)
            Log.i("mainActivity", "添加缓存消息")
        }
    }
    
    private fun executePurchaseUpdatedListener(target: Any, argument: Any) {
        val activity = target as PayActivity<*>
        val purchase = argument as Purchase

        activity.showDialog()
        // The token and order id are read once and passed to the handler together with the
        // purchase itself.
        val purchaseToken = purchase.purchaseToken
        val orderId = purchase.orderId

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        activity.billingClient.consumeAsync(
            consumeParams,
            ConsumeResponseHandler(
                activity,
                purchase,
                purchaseToken,
                orderId
            )
        )
    }
    
    private fun playGiftFromUrl(target: Any, argument: Any) {
        val activity = target as VideoTalkActivity
        val gift = argument as GiftItem

        // URL() throws MalformedURLException for a fileUrl without a known protocol, before any
        // decoding starts.
        activity.svgaParser.decodeFromURL(URL(gift.fileUrl), GiftLoadCallback(activity))
    }
}
