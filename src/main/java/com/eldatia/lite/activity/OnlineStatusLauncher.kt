/*
 * Sets online status 0 once and suspends until done, passing failures to onOnlineStatusError and
 * the response to DiscardStatusCollector.
 */
package com.eldatia.lite.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import com.eldatia.lite.bean.ApiResponse

internal suspend fun CoroutineScope.runOnlineStatus() {
	flow<ApiResponse> {
		fetchOnlineStatus()
	}.catch { error ->
		onOnlineStatusError(error)
	}.collect(DiscardStatusCollector)
}
