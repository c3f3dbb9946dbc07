/*
 * Requests the consume delay on Dispatchers.IO, toasts any refunded stars, then always hangs up;
 * onCompletion sits after flowOn, so hangUp runs in the caller's context.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

internal suspend fun CoroutineScope.runQualityReact(activity: VideoTalkActivity) {
	flow<MapResponse<Int>> {
			fetchQuality(activity)
		}.flowOn(
		Dispatchers.IO
	).onCompletion { cause: Throwable? ->
		onQualityCompletion(activity, cause)
	}.collect(QualityCollector(activity))
}
