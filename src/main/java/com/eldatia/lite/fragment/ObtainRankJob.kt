package com.eldatia.lite.fragment

import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * With no catch here, a failed request does not update the list.
 */
internal fun RankFragment.obtainRankJob() = lifecycleScope.launch {
    // The refresh layout is finished on success, failure and cancellation.
    flow {
        emit(ApiClient.api.getSevenDayRanking())
    }.flowOn(Dispatchers.IO)
        .onCompletion { binding.srl.finishRefresh() }
        .collect(ObtainRankCollector(this@obtainRankJob))
}
