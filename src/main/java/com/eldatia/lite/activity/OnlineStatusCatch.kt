/*
 * Swallows online-status errors without emitting, so the flow completes normally.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse>.onOnlineStatusError(
	error: Throwable
) {
}
