/*
 * Runs the gift request on the IO dispatcher and shows a toast for any exception it throws. A
 * successful response goes to GiftFlowCollector, which runs in the caller's coroutine context.
 */
package com.eldatia.lite.dialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GiftLoader(private val dialog: GiftSendDialog) {
    suspend fun load() {
        flow { emit(GiftFetchFlow.fetch()) }
            .flowOn(Dispatchers.IO)
            .catch { GiftFetchErrorHandler.handle(dialog, it) }
            .collect(GiftFlowCollector(dialog))
    }
}
