/*
 * Handles the server's answer to a submitted Play purchase. On success it starts a separate
 * balance request, shows the progress dialog until that request completes or fails, and passes the
 * reply to BalanceCollector. On failure it shows the message, hides the dialog and stores the
 * purchase with saveUnverifiedOrder under the current user id. That path uses activity.orderId,
 * which must be non-null at that point.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.api.ApiClient
import com.android.billingclient.api.Purchase
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PurchaseCollector<T : ViewBinding>(val activity: PayActivity<T>, val purchase: Purchase, val token: String, val platformOrderId: String)
    : FlowCollector<ApiResponse> {

    override suspend fun emit(value: ApiResponse) {

        if (value.success == true) {

            // Launched in the activity's lifecycle scope and not awaited, so emit returns before
            // the balance arrives, and the request is cancelled if the activity is destroyed.
            activity.lifecycleScope.launch {
                flow {
                    emit(ApiClient.api.getBalance())
                }.flowOn(Dispatchers.IO).catch {
                    activity.showToast(it.message)
                }.onStart {
                    activity.showDialog()
                }.onCompletion {
                    activity.dismissDialog()
                }.collect(BalanceCollector(activity))
            }
        } else {
            activity.showToast(value.message)
            activity.dismissDialog()
            // Shared preferences instance, created on first use
            if (UserPreferences.instance == null) {
                synchronized(UserPreferences::class) {
                    if (UserPreferences.instance == null) {
                        UserPreferences.instance = UserPreferences(activity)
                    }
                }
            }
            val userId = UserPreferences.instance!!.userId
            saveUnverifiedOrder(
                activity,
                purchase.skus[0],
                token,
                activity.orderId!!,
                platformOrderId,
                userId
            )
        }
    }
}
