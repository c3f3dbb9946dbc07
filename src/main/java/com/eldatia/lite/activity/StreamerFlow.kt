package com.eldatia.lite.activity

import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserProfile
import com.eldatia.lite.util.UserUtil
import kotlinx.coroutines.flow.FlowCollector
import app.api.ApiClient

/**
 * 加载主播资料的 Flow 构建
 */
internal suspend fun FlowCollector<MapResponse<UserProfile>>.emitStreamer(streamerId: Long) {
    // Unverified users fetch via streamer_a, others via streamer; exactly one
    // response is emitted.
    emit(
        if (UserUtil.isUnverifiedUser()) {
            ApiClient.api.getStreamerInfoA(streamerId)
        } else {
            ApiClient.api.getStreamerInfo(streamerId)
        }
    )
}
