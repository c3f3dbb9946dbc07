/*
 * Sends a follow request for one ranked streamer from RankFragment's lifecycle scope and passes
 * the single response to FollowResultCollector.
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
 * Only the request runs on the IO dispatcher. onCompletion dismisses the loading dialog whether
 * the request succeeds, fails or is cancelled.
 */
internal fun RankFragment.followJob(streamerId: Ref.ObjectRef<Long?>, bean: MsgRankBean, position: Int) = lifecycleScope.launch {
    flow {
        // A null id throws here, inside the flow, so catch shows it as a toast.
        emit(ApiClient.api.followStreamer(streamerId.element!!))
    }.flowOn(Dispatchers.IO)
        .onStart { showLoading() }
        .onCompletion { dismissLoading() }
        .catch { e -> Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show() }
        .collect(FollowResultCollector(this@followJob, bean, position))
}
