/*
 * Cold flow: when collected, it submits the purchase's sku, token and both order ids with the
 * package name, then emits the one response.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.flow
import ui.PurchaseRecord

internal fun MainActivity.reObtainCoinsRequest(paySku: PurchaseRecord) = flow<ApiResponse> {
	val packageName = this@reObtainCoinsRequest.packageName
	emit(ApiClient.api.submitGpDetails(packageName, paySku.sku, paySku.token, paySku.orderId, paySku.platformOrderId))
}
