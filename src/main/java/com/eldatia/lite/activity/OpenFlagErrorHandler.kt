/*
 * Receives a collector and an error, then emits nothing and ignores both.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class OpenFlagErrorHandler {
    suspend fun handle(collector: FlowCollector<ApiResponse>, e: Throwable) {
    }
}
