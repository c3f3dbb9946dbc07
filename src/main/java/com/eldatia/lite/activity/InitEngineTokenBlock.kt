/*
 * Fetches one consume-token response from the API and emits it to the given collector. The call
 * passes "customer-" plus the customer ID and the streamer ID as text. talkParams must already be
 * set, or the !! throws.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.ZegoTokenBean
import kotlinx.coroutines.flow.FlowCollector

class InitEngineTokenBlock(private val activity: VideoTalkActivity) {

    suspend fun collect(collector: FlowCollector<MapResponse<ZegoTokenBean>>) {
        collector.emit(
            ApiClient.api.getConsumeToken(
                "customer-${activity.talkParams!!.customerID}",
                "${activity.talkParams!!.streamerID}"
            )
        )
    }
}
