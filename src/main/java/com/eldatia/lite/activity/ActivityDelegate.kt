/*
 * Handles the outcome of a permission request for a video call and of Google Play Billing purchase
 * updates, casting the wrapped target for each. A granted permission starts the call engine.
 * Purchase results go to the pay activity one purchase at a time, or become a log line or an error
 * toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.eldatia.lite.R
import kotlinx.coroutines.launch
import permission.ResultCallback

/**
 * One delegate serves two callbacks. Each casts target to the type it needs (VideoTalkActivity,
 * PayActivity), so a mismatched target throws when that callback fires.
 */
class ActivityDelegate(private val target: Any): PurchasesUpdatedListener, ResultCallback {
    override fun onPermissionResult(success: Boolean) {
        target as VideoTalkActivity
        // A granted permission with null talkParams does nothing, and a denial closes the screen.
        if (success) {
            if (target.talkParams != null) {
                target.binding.videoLayout.visibility = View.VISIBLE
                target.lifecycleScope.launch {
                    target.initVideoTalkEngine()
                }
            }
        } else {
            target.finish()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        target as PayActivity<*>
        // An OK result with a null or empty list fails this test and falls to the final else, so
        // it shows the error toast with code OK.
        if (billingResult.responseCode == BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            for (purchase in purchases) {
                Log.i(
                    "payActivity",
                    "listenerResponseCode=" + billingResult.responseCode + ",result=" + billingResult.debugMessage + ",purchaseState=" + purchase.purchaseState
                )
                target.handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) { // 操作取消
            Log.i("payActivity", "用户取消")
        } else if (billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) { // 用户拥有
            // An already-owned result with no purchases is ignored and not logged.
            if (!purchases.isNullOrEmpty()) {
                Log.i("payActivity", "用户拥有")
                for (purchase in purchases) {
                    target.handlePurchase(purchase)
                }
            }
        } else { //其他的在google play中取消等各种支付错误。
            Log.i("payActivity", "其他错误")
            // Fills the google_pay_error string resource with the numeric response code.
            val error = String.format(
                target.getString(R.string.google_pay_error),
                billingResult.responseCode
            )
            target.showToast(error)
        }
    }
}
