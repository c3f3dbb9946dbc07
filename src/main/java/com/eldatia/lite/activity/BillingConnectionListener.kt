/*
 * Passes BillingClient connection events to PayActivity by setting its billingReady flag and
 * reporting the same state through resultCallback.
 */
package com.eldatia.lite.activity

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingConnectionListener(private val activity: PayActivity<*>,
                                private val resultCallback: (Boolean) -> Unit)
    : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // If the setup result is not OK, the method returns early, so billingReady keeps its old
        // value and resultCallback is not invoked.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return
        }
        Log.i("payActivity", "服务连接成功 queryResponseCode=${billingResult.responseCode},result=${billingResult.debugMessage}")
        activity.billingReady = true
        resultCallback.invoke(true)
    }

    /**
     * The flag is cleared before the callback runs, so the callback already sees billingReady as
     * false.
     */
    override fun onBillingServiceDisconnected() {
        Log.i("payActivity", " 支付断开连接")
        activity.billingReady = false
        resultCallback.invoke(false)
    }
}
