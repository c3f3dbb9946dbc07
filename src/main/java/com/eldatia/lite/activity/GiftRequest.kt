/*
 * Sends a gift to the activity's target, with every "streamer_" occurrence removed from its id,
 * and emits the raw response downstream.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MapResponse<Int>>.emitGiftResult(activity: MessageDetailActivity, gift: GiftItem) {
    val response = ApiClient.api.sendGift(
        gift.id, activity.targetId.replace("streamer_", ""), 0
    )
    emit(response)
}
