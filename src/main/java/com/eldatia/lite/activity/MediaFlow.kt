/*
 * Fetches one page of a streamer's photos and emits the response unchanged to the flow's
 * collector.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.ObjectResponse
import com.eldatia.lite.bean.PageResult
import com.eldatia.lite.bean.StreamerMediaBean
import com.eldatia.lite.util.UserUtil
import kotlinx.coroutines.flow.FlowCollector
import app.api.ApiClient

/**
 * 加载媒体数据的 Flow 构建
 */
internal suspend fun FlowCollector<ObjectResponse<PageResult<StreamerMediaBean>>>.emitMedia(
    streamerId: Long,
    page: Int
) {
    // Requests 30 items per page; the final flag is 1 for unverified users, else 0.
    val response = ApiClient.api.getStreamerPhotos(
        streamerId.toString(), page, 30, if (UserUtil.isUnverifiedUser()) 1 else 0
    )
    emit(response)
}
