/*
 * Unfollows the streamer on the IO dispatcher with a dialog shown while the request runs, and
 * passes the response to UnfollowCollector.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun DetailActivity.unfollow() {
    flow { emit(ApiClient.api.unfollowStreamer(streamerId)) }.flowOn(Dispatchers.IO)
        .onStart { showDialog() }
        .onCompletion { dismissDialog() }
        .catch { e -> showToast(this@unfollow, e.message) }
        .collect(UnfollowCollector(this))
}
