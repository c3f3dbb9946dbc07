package com.eldatia.lite.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 初始化 Zego 视频通话引擎。
 *
 * 在 IO 调度器上拉取引擎配置，上游 Flow 失败时由 [InitEngineErrorHandler] 处理，
 * 最终由 [VideoTalkEngineStateCollector] 消费结果并启动通话。
 */
suspend fun VideoTalkActivity.initVideoTalkEngine() {
    // flowOn moves only the config fetch to IO, and catch sees only upstream errors, not ones
    // thrown by the collector.
    flow { InitEngineTokenBlock(this@initVideoTalkEngine).collect(this) }
        .flowOn(Dispatchers.IO)
        .catch { InitEngineErrorHandler(this@initVideoTalkEngine).handle(it) }
        .collect(VideoTalkEngineStateCollector(this))
}
