/*
 * On any failure it passes false to the callback, ignoring the error and emitting nothing.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.ApiResponse
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MapResponse<ApiResponse>>.obtainUseTypeError(error: Throwable, result: (Boolean) -> Unit) {
    result(false)
}
