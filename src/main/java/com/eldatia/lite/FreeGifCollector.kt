/*
 * Turns a getGifFree response into a Boolean. When success == true it reports true whether or not
 * the object map has a first value, and when success is false or null it reports false.
 */
package com.eldatia.lite

import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

class FreeGifCollector(
    private val onResult: (Boolean) -> Unit
) : FlowCollector<MapResponse<String>> {

    override suspend fun emit(value: MapResponse<String>) {
        if (value.success == true) {
            val url = value.`object`?.values?.firstOrNull()
            if (url != null) {
                onResult(true)
                return
            }
            onResult(true)
        } else {
            onResult(false)
        }
    }
}
