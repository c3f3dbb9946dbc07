/*
 * Receives the create-order reply. On success it stores the server "orderId", which
 * handlePurchaseFlow later needs, and starts the Play product lookup. On failure it shows the
 * message and hides the dialog.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import androidx.viewbinding.ViewBinding
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.RechargeProduct
import kotlinx.coroutines.flow.FlowCollector

class OrderIdCollector<T : ViewBinding>(val activity: PayActivity<T>, val price: RechargeProduct): FlowCollector<MapResponse<String>> {
    override suspend fun emit(value: MapResponse<String>) {
        if (value.success == true) {
            activity.orderId = value.`object`?.get("orderId")
            PayActivity.querySkuDetails(activity, price.productId)
        } else {
            activity.showToast("${value.message}")
            activity.dismissDialog()
        }
    }
}
