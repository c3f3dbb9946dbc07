/*
 * Loads detail data through IO-dispatched flows: the streamer profile only on a refresh, then one
 * media page every time, each delivered to its collector.
 */
package com.eldatia.lite.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

// Loads the streamer's data; loadMore tells a next page from a refresh.
suspend fun DetailActivity.requestData(isLoadMore: Boolean) {
    if (!isLoadMore) {
        flow { emitStreamer(streamerId) }.flowOn(Dispatchers.IO)
            .catch { e -> handleStreamerError(e) }
            .onCompletion { hideStreamerLoading() }
            .collect(StreamerCollector(this))
    }

    // The page number comes from the activity, and PageCollector advances it after a successful
    // load.
    flow { emitMedia(streamerId, page) }.flowOn(Dispatchers.IO)
        .catch { handleMediaError(it) }
        .onCompletion { pageFinished(isLoadMore) }
        .collect(PageCollector(this))
}
