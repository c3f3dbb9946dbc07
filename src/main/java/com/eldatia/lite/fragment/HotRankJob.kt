/*
 * Reloads the hot list from the first page of 30 English-language streamers and passes the
 * response to HotRankCollector.
 */
package com.eldatia.lite.fragment

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * onCompletion ends the swipe refresh after success, failure or cancellation. Unlike the follow
 * jobs, this job shows no loading dialog.
 */
internal fun RankFragment.hotRankJob() = lifecycleScope.launch {
    flow {
        emit(ApiClient.api.getHotStreamers(pageIndex = 1, pageSize = 30, language = "en"))
    }.flowOn(Dispatchers.IO)
        .catch { e -> Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show() }
        .onCompletion { binding.srl.finishRefresh() }
        .collect(HotRankCollector(this@hotRankJob))
}
