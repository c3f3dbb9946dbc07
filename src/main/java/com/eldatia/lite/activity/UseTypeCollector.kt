/*
 * Reduces each response to a boolean for the callback. The result is true only when success is
 * true, so false and null both give false.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.ApiResponse
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

class UseTypeCollector(private val callback: (Boolean) -> Unit) : FlowCollector<MapResponse<ApiResponse>> {
    override suspend fun emit(value: MapResponse<ApiResponse>) {
        callback(value.success == true)
    }
}
