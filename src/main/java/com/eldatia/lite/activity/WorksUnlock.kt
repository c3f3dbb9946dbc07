package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.AliWorksMedia
import com.eldatia.lite.bean.MapResponse
import kotlin.jvm.internal.s_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * idsStr is passed unchanged, and the caller's flow sets the dispatcher.
 */
suspend fun FlowCollector<MapResponse<List<AliWorksMedia>>>.emitWorksUnlock(idsStr: String) {
    val response: MapResponse<List<AliWorksMedia>> = ApiClient.service.unlockWorks(idsStr)
    emit(response)
}

fun MessageDetailActivity.handleWorksUnlockError(e: Throwable) {
    // Only the message is shown, which may be null.
    s_2.g0(this@handleWorksUnlockError, e.message)
}
