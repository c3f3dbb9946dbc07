/*
 * Runs the streamer detail query in the activity's lifecycle scope. The fetch runs on the IO
 * dispatcher through flowOn, and its failures become a toast. The single result goes to
 * DetailCollector on the scope's main thread.
 */
package com.eldatia.lite.activity

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

fun VideoTalkActivity.queryDetailLauncher() {
    lifecycleScope.launch {
        flow { emit(queryDetailFetch()) }
            .flowOn(Dispatchers.IO)
            .catch { e -> queryDetailError(e) }
            .collect(DetailCollector(this@queryDetailLauncher))
    }
}
