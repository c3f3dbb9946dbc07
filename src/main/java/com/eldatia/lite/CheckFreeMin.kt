/*
 * Runs getFreeCall on the IO dispatcher within the activity's lifecycle scope and hands the
 * response to FreeMinCollector, which needs the activity to cache the returned url.
 */
package com.eldatia.lite

import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lib.BActivity
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

fun BActivity.checkFreeMin(onResult: (Boolean) -> Unit) = lifecycleScope.launch {
    flow<MapResponse<String>> { emit(ApiClient.api.getFreeCall()) }
        .flowOn(Dispatchers.IO)
        .catch { onResult(false) }
        .collect(FreeMinCollector(this@checkFreeMin, onResult))
}
