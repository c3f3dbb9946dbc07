/*
 * Runs getGifFree on the IO dispatcher within the activity's lifecycle scope, so it is cancelled
 * when the activity is destroyed, and hands the response to FreeGifCollector.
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

fun BActivity.checkFreeGif(onResult: (Boolean) -> Unit) = lifecycleScope.launch {
    flow<MapResponse<String>> { emit(ApiClient.api.getGifFree()) }
        .flowOn(Dispatchers.IO)
        .catch {
            onResult(false)
        }
        .collect(FreeGifCollector(onResult))
}
