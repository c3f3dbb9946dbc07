/*
 * Sends an unfollow request for one ranked streamer from RankFragment's lifecycle scope and passes
 * the single response to UnfollowResultCollector.
 */
package com.eldatia.lite.fragment

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lite.bean.MsgRankBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * showLoading runs before the request starts. catch handles failures from the request and from
 * these hooks, but not exceptions thrown inside the collector.
 */
internal fun RankFragment.unfollowJob(streamerId: Ref.ObjectRef<Long?>, bean: MsgRankBean, position: Int) = lifecycleScope.launch {
    flow {
        emit(ApiClient.api.unfollowStreamer(streamerId.element!!))
    }.flowOn(Dispatchers.IO)
        .onStart { showLoading() }
        .onCompletion { dismissLoading() }
        .catch { e -> Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show() }
        .collect(UnfollowResultCollector(this@unfollowJob, bean, position))
}
