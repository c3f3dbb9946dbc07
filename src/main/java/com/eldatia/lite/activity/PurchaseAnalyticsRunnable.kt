/*
 * Runs after a purchase is consumed. It starts handlePurchaseFlow in the activity's
 * lifecycleScope, and then, if SKU details are present, sends a purchase event with price,
 * currency and receipt to the Kochava tracker and reports the purchase analytics events.
 */
package com.eldatia.lite.activity

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lite.UserPreferences
import com.kochava.base.Tracker
import kotlinx.coroutines.launch

class PurchaseAnalyticsRunnable(
    private val billingResult: BillingResult,
    private val activity: PayActivity<*>,
    private val purchase: Purchase,
    private val token: String,
    private val platformOrderId: String,
) : Runnable {
    override fun run() {
        Log.i(
            "PayActivity2",
            "flow responseCode=" + (billingResult.responseCode) + ",msg=" + (billingResult.debugMessage)
        )
        // Launched without waiting, so the tracking below does not wait for the flow to complete.
        activity.lifecycleScope.launch {
            activity.handlePurchaseFlow(purchase, token, platformOrderId)
        }
        activity.skuDetails?.let {
            // Converts micros to units, so 4990000 micros gives 4.99.
            val price = it.priceAmountMicros / 1000000F
            Log.i("PayActivity2", "price=$price")
            val currency = it.priceCurrencyCode
            val priceString = price.toString()
            val receipt = purchase.originalJson
            var title = it.title
            if (!title.isNullOrEmpty()) {
                title = "usd $priceString"
            }
            Log.i("eventanalyticsUtil", "title = $title")
            val userId = UserPreferences.getInstance(activity).userId
            // Event type 6 is the purchase event
            Tracker.sendEvent(
                Tracker.Event(6)
                    .setUserId(userId.toString())
                    .setCurrency(currency)
                    .setName(title)
                    .setPrice(priceString.toDouble())
                    .setGooglePlayReceipt(receipt, token)
            )
            EvaLiteEvent.Purchase.beginReporting()
            // firstBuy defaults to 1 when unset, so FirstPurchase is reported only when 0 has been
            // stored.
            val firstBuy = UserPreferences.getInstance(activity).getInt("firstBuy", 1)
            if (firstBuy == 0) {
                EvaLiteEvent.FirstPurchase.beginReporting()
            }
        }
    }
}
