package com.eldatia.lite.activity

import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal object OnlineStatusCollector : FlowCollector<ApiResponse> {
	/**
	 * Each response is received and discarded.
	 */
	override suspend fun emit(value: ApiResponse) {
	}
}
