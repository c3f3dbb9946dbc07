package com.eldatia.lite.activity

import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

internal suspend fun CoroutineScope.runQualityReact(activity: VideoTalkActivity) {
	// onCompletion only observes the error. An exception from fetchQuality reaches the caller
	// after the hang-up.
	kotlinx.coroutines.channels.w.g(
		flow<MapResponse<Int>> {
			fetchQuality(activity)
		},
		kotlinx.coroutines.g0_2.b
	).onCompletion { cause: Throwable? ->
		onQualityCompletion(activity, cause)
	}.collect(QualityCollector(activity))
}
