/*
 * Hangs up with code 3 whenever the quality flow ends, whatever the cause.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MapResponse<Int>>.onQualityCompletion(
	activity: VideoTalkActivity,
	cause: Throwable?
) {
	activity.hangUp(3, "Network is unstable")
}
