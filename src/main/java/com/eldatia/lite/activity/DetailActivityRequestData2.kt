package com.eldatia.lite.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

suspend fun DetailActivity.requestData2(isLoadMore: Boolean) {
    // The profile is fetched only on a fresh load, and load-more requests only the next page.
    if (!isLoadMore) {
        steamerRequest(streamerId).flowOn(Dispatchers.IO)
            .catch { e -> steamerError() }
            .onCompletion { steamerFinished() }
            .collect(SteamerCollector(this))
    }

    pageRequest(isLoadMore).flowOn(Dispatchers.IO)
        .catch { pageError() }
        .onCompletion { pageFinished() }
        .collect(PageCollector(this))
}
