/*
 * Reloads the rank list from the ranking request, passes the response to ObtainRankCollector and
 * ends the swipe refresh afterwards.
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
 * A failed request shows its error and leaves the list as it was.
 */
internal fun RankFragment.obtainRankJob() = lifecycleScope.launch {
    // The request runs on IO. onCompletion sits before catch, so on a failure it ends the refresh
    // first and the toast follows.
    flow {
        emit(ApiClient.api.getSevenDayRanking())
    }.flowOn(Dispatchers.IO)
        .catch { e -> Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show() }
        .onCompletion { binding.srl.finishRefresh() }
        .collect(ObtainRankCollector(this@obtainRankJob))
}
