package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MapResponse<Int>>.fetchQuality(activity: VideoTalkActivity) {
	// Throws NullPointerException if billRecordId is null; the completion handler still runs.
	emit(ApiClient.api.getConsumeDelay(activity.billRecordId!!.toString()))
}
