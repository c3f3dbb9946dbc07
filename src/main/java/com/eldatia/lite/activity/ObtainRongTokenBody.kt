/*
 * Fetches the message token response from the API and emits it once. Any exception thrown by the
 * call propagates to the caller.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.LoginResult
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MapResponse<LoginResult>>.obtainRongTokenBody() {
    val response = ApiClient.api.getMessageToken()
    emit(response)
}
