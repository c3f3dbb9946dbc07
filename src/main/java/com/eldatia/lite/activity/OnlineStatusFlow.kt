/*
 * Emits the API response from setting the online status to 0.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse>.fetchOnlineStatus() {
	emit(ApiClient.api.setOnlineStatus(0))
}
