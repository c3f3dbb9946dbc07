/*
 * Base screen for Google Play in-app purchases that the server tracks. createOrder requests an
 * order id, OrderIdCollector stores it and calls querySkuDetails, and SkuDetailsListener opens the
 * Play purchase screen, whose results go to purchaseListener. handlePurchaseFlow then submits the
 * purchase token, and PurchaseCollector refreshes the balance on success. Failed submissions are
 * kept by saveUnverifiedOrder. The steps share state on the activity: billingReady, orderId,
 * skuDetails and the lastPurchaseTime throttle.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.api.ApiClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.eldatia.lib.utils.SpCache
import com.google.gson.Gson
import ui.PurchaseRecord
import ui.PurchaseRecordListType
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.RechargeProduct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

abstract class PayActivity<T : ViewBinding> : BaseCActivity<T>() {

    var billingReady = false
    /**
     * Time in ms of the last accepted createOrder tap; 0 means no recent tap, so the next tap
     * always passes the 5 s check.
     */
    var lastPurchaseTime: Long = 0
    /**
     * Built lazily, so purchaseListener is already initialised when onCreate first touches this
     * property.
     */
    val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(this)
            .setListener(purchaseListener)
            .enablePendingPurchases().build()
    }
    var skuDetails: SkuDetails? = null
    val purchaseListener = ActivityDelegate(this)

    companion object {
        const val ZERO = 0

        // Queries one in-app product. If billing is ready it shows the dialog and passes the
        // result to SkuDetailsListener; otherwise it connects first and calls itself again only if
        // the listener reports true.
        @JvmStatic
        fun querySkuDetails(activity: PayActivity<*>, productId: String) {
            if (activity.billingReady) {
                val skuList = ArrayList<String>()
                skuList.add(productId)
                val params = SkuDetailsParams.newBuilder()
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                activity.showDialog()
                activity.billingClient.querySkuDetailsAsync(
                    params.build(),
                    SkuDetailsListener(activity)
                )
            } else {
                val billingClientStateListener = BillingConnectionListener(activity) {
                    if (it) {
                        querySkuDetails(
                            activity,
                            productId
                        )
                    }
                }
                activity.billingClient.startConnection(billingClientStateListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingClient.startConnection(BillingConnectionListener(this) {

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        billingClient.endConnection()
    }

    /**
     * Clears the throttle so another order can start at once, and hides the progress dialog.
     */
    fun resetPurchaseState() {
        lastPurchaseTime = 0
        dismissDialog()
    }

    /**
     * A pending purchase keeps the progress dialog up; any other state goes to
     * EventDispatchRunnable on the UI thread.
     */
    fun handlePurchase(purchase: Purchase) {
        Log.i("PayActivity2", "responseCode3={state=" + purchase.purchaseState + "}")
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            showDialog()
        } else {
            runOnUiThread(EventDispatchRunnable(this, purchase, 1))
        }
    }

    /**
     * False only for MessageDetailActivity unless a subclass overrides it, so a completed top-up
     * closes other pay screens but leaves that one open.
     */
    open fun canFinish(): Boolean = this !is MessageDetailActivity
    var orderId: String? = null
    fun createOrder(priceBean: RechargeProduct) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignores taps within 5000 ms of the last accepted one: with lastPurchaseTime 10000, a tap
        // at 14000 is dropped and one at 15001 goes through.
        if (currentTimeMillis - lastPurchaseTime > 5000) {
            // Products with activity == 1 are ordered as type 2, all others as type 1.
            val orderType = if (priceBean.activity == 1) 2 else 1
            lifecycleScope.launch {
                flow {
                    emit(ApiClient.api.createOrder(priceBean.id?.toString(), 1, orderType))
                }.flowOn(Dispatchers.IO).onStart {
                    showDialog()
                }.catch {
                    showToast(it.message)
                    dismissDialog()
                }.collect(OrderIdCollector(this@PayActivity, priceBean))
            }
            // Reports a tap event only for these exact price values; any other price reports
            // nothing.
            when(priceBean.price){
                0.99-> {
                    EvaLiteEvent.Tap099.beginReporting()
                }
                4.99-> {
                    EvaLiteEvent.Tap499.beginReporting()
                }
                9.99-> {
                    EvaLiteEvent.Tap999.beginReporting()
                }
                19.99-> {
                    EvaLiteEvent.Tap1999.beginReporting()
                }
                24.99-> {
                    EvaLiteEvent.Tap2499.beginReporting()
                }
                49.99-> {
                    EvaLiteEvent.Tap4999.beginReporting()
                }
                99.99-> {
                    EvaLiteEvent.Tap9999.beginReporting()
                }
            }
            lastPurchaseTime = currentTimeMillis
        }
    }

    /**
     * Sends the Play token and the server orderId for verification. orderId must already be set by
     * OrderIdCollector, and only the purchase's first SKU is reported.
     */
    fun handlePurchaseFlow(purchase: Purchase, token: String, platformOrderId: String) {
        lifecycleScope.launch {
            flow {
                emit(ApiClient.api.submitGpDetails(
                    packageName,
                    purchase.skus[0],
                    token,
                    orderId!!,
                    platformOrderId
                ))
            }.flowOn(Dispatchers.IO).catch {
                // If the request throws, the purchase is kept locally under the current user id so
                // it can be verified later.
                Log.i("PayActivity2", "ex2=" + it.message)
                showToast(it.message)
                dismissDialog()

                // Shared preferences instance, created on first use
                if (UserPreferences.instance == null) {
                    synchronized(UserPreferences::class) {
                        if (UserPreferences.instance == null) {
                            UserPreferences.instance = UserPreferences(this@PayActivity)
                        }
                    }
                }
                val userId = UserPreferences.instance!!.userId
                saveUnverifiedOrder(
                    this@PayActivity,
                    purchase.skus[0],
                    token,
                    orderId!!,
                    platformOrderId,
                    userId
                )

            }.collect(
                PurchaseCollector(
                    this@PayActivity, purchase, token, platformOrderId
                )
            )
        }
    }
}

/** Sets skuDetails from the one queried product and opens the Play purchase screen. */
class SkuDetailsListener(private val activity: PayActivity<*>) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        activity.dismissDialog()
        // A null or empty list stops here without launching, whatever the result code; the dialog
        // was already dismissed above.
        val details = skuDetailsList?.firstOrNull() ?: return
        activity.skuDetails = details
        activity.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }
}

/** Keeps an order whose verification failed in SpCache "unPaySku"; MainActivity re-verifies it later. */
fun saveUnverifiedOrder(act: PayActivity<*>, sku: String, token: String, orderId: String, platformOrderId: String, userId: Long) {
    // An empty cached string makes Gson return null, so the list starts empty; new records are
    // appended with no duplicate check.
    val cache = SpCache().apply { init(act, "unPaySku") }
    val records = Gson().fromJson<MutableList<PurchaseRecord>>(cache.getCached("unPaySku", ""), PurchaseRecordListType().type) ?: ArrayList()
    records.add(PurchaseRecord(sku, token, orderId, platformOrderId, userId))
    cache.putCached("unPaySku", Gson().toJson(records))
}
