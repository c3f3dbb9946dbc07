/*
 * Fetches the getOldUserConsume response and emits it once to the collector. Any exception thrown
 * by the call propagates out.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.ApiResponse
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MapResponse<ApiResponse>>.obtainUseTypeBody() {
    val response = ApiClient.api.getOldUserConsume()
    emit(response)
}
