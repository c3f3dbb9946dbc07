/*
 * Sends a gift from the message screen. The request runs in the collector's context because there
 * is no flowOn, a thrown error becomes a toast, and GiftResultCollector handles the response.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun MessageDetailActivity.clientGift(gift: GiftItem, count: Int) {
    flow<MapResponse<Int>> {
        emitGiftResult(this@clientGift, gift)
    }.catch { throwable ->
        showToast(this@clientGift, throwable.message)
    }.collect(GiftResultCollector(this@clientGift, gift, count))
}
