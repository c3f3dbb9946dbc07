package com.eldatia.lite.activity

import app.api.ApiClient
import kotlin.jvm.internal.s_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun DetailActivity.unfollow() {
    // The dialog is dismissed on success or failure; catch only sees request errors, not
    // exceptions thrown by the collector.
    flow { emit(ApiClient.service.unfollow(streamerId)) }.flowOn(Dispatchers.IO)
        .onStart { showDialog() }
        .onCompletion { dismissDialog() }
        .catch { e -> s_2.g0(this@unfollow, e.message) }
        .collect(UnfollowCollector(this))
}
