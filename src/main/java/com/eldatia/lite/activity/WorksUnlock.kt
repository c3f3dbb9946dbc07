/*
 * Helpers for loading unlocked works: one fetches works for the given id string and emits the
 * response to its collector, and the other shows a thrown error's message as a toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import app.api.ApiClient
import com.eldatia.lite.bean.AliWorksMedia
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MapResponse<List<AliWorksMedia>>>.emitWorksUnlock(idsStr: String) {
    val response: MapResponse<List<AliWorksMedia>> = ApiClient.api.getUnlockedWorks(idsStr)
    emit(response)
}

fun MessageDetailActivity.handleWorksUnlockError(e: Throwable) {
    showToast(this@handleWorksUnlockError, e.message)
}
