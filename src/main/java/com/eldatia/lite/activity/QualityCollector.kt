/*
 * Shows a toast with the returned star count when the consume-delay response reports success.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

internal class QualityCollector(
	private val activity: VideoTalkActivity
) : FlowCollector<MapResponse<Int>> {
	override suspend fun emit(value: MapResponse<Int>) {
		if (value.success == true) {
			// Null when the map or key is absent, and then no toast appears.
			val consume = value.`object`?.get("consume") as Int?
			consume?.let { showToast(activity, "We will return $it stars to you") }
		}
	}
}
