/*
 * Receives the result of consuming a purchase. On success it passes the purchase, the token and
 * the platform order id to PurchaseAnalyticsRunnable on the UI thread, and otherwise it resets the
 * activity's purchase state.
 */
package com.eldatia.lite.activity

import android.util.Log
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase

class ConsumeResponseHandler(
    private val activity: PayActivity<*>,
    private val purchase: Purchase,
    private val token: String,
    private val platformOrderId: String,
) : ConsumeResponseListener {
    /**
     * The token given to this callback is ignored, and the token given at construction is
     * forwarded instead.
     */
    override fun onConsumeResponse(result: BillingResult, _outToken: String) {
        if (result.responseCode == BillingResponseCode.OK) {
            // 处理成功
            Log.i(
                "PayActivity2",
                "responseCode=" + (result.responseCode) + ",msg=" + (result.debugMessage)
            )
            activity.runOnUiThread(PurchaseAnalyticsRunnable(result, activity, purchase, token, platformOrderId))
        } else {
            activity.resetPurchaseState()
            Log.i(
                "PayActivity2",
                "responseCode2=" + (result.responseCode) + ",msg=" + (result.debugMessage)
            )
        }
    }
}
