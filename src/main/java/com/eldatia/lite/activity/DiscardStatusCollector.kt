/*
 * Collector that ignores every ApiResponse, for requests whose result is unused.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal object DiscardStatusCollector:FlowCollector<ApiResponse>{
	
	override suspend fun emit(value:ApiResponse) {}
	
}
