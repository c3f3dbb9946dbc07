/*
 * Builds a cold flow that requests the count for the given room id on each collection and emits
 * that single response.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import params.VideoTalkParams

fun DetailActivity.videoTalkRoomCountFlow(params: VideoTalkParams): Flow<MapResponse<Map<String, Int>>> {
    return flow {
        emit(ApiClient.api.getRoomCount(params.roomID))
    }
}
