/*
 * Requests the room count on the IO dispatcher, with loading shown around it, and hands the
 * response to OpenVideoTalkCollector.
 */
package com.eldatia.lite.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import params.VideoTalkParams

/**
 * 打开视频通话主逻辑：发起请求、处理响应、错误
 */
internal suspend fun DetailActivity.openVideoTalk(params: VideoTalkParams) {
    val flow = flow {
        emit(videoTalkRoomCountFlow(params).first())
    }.flowOn(Dispatchers.IO)

    // Errors from the request or the loading hooks become toasts; errors thrown inside the
    // collector escape catch.
    flow.onStart(videoTalkStartLoading())
        .onCompletion(videoTalkCompletionDismiss())
        .catch { e -> handleOpenVideoTalkError(e) }
        .collect(OpenVideoTalkCollector(this))
}
