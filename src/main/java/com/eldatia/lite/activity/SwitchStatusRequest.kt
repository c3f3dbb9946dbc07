/*
 * Cold flow emitting the single setOnlineStatus result for status.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import kotlinx.coroutines.flow.flow

internal fun switchStatusRequest(status:Int) = flow {
	emit(ApiClient.api.setOnlineStatus(status))
}
