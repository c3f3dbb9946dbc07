/*
 * Turns a getFreeCall response into a Boolean and, on success with a non-empty url, stores that
 * url so that other code can read it under the videoUri key.
 */
package com.eldatia.lite

import com.eldatia.lib.BActivity
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

 class FreeMinCollector(
    private val baseActivity: BActivity,
    private val onResult: (Boolean) -> Unit
) : FlowCollector<MapResponse<String>> {

    override suspend fun emit(value: MapResponse<String>) {
        if (value.success == true) {
            val url = value.`object`?.get("url")
            // When the url is null or empty, false is reported and nothing is cached.
            if (url.isNullOrEmpty()) {
                onResult(false)
            } else {
                // init must run before putCached, and the store is opened with the same name as
                // the key.
                SpCache().apply {
                    init(baseActivity, "videoUri")
                    putCached("videoUri", url!!)
                }
                onResult(true)
            }
        } else {
            onResult(false)
        }
    }
}
