package com.eldatia.lite.dialog

import com.eldatia.lite.showToast

import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlin.jvm.internal.Ref

/**
 * 上报提交流程
 *
 * 使用 Kotlin Flow 处理网络请求，支持：
 * - 自动线程切换（IO 线程执行网络请求）
 * - 统一的异常处理（catch 操作符）
 * - 完成后自动关闭 Dialog（onCompletion）
 *
 * 设计说明：
 * - 主请求和拉黑请求分离为独立 Flow，主请求完成后再发起拉黑请求
 *
 * @param dialog 对话框实例，用于 UI 交互
 * @param resType 用户选择的举报原因
 */
internal suspend fun CoroutineScope.submitReportFlow(
    dialog: ReportDialog,
    resType: Ref.ObjectRef<String>
) {
    // 主请求：提交主播反馈
    flow {
        val params = mutableMapOf<String, Any>(
            "streamerId" to dialog.streamerId,
            "reasonType" to resType.element
        )
        // flowOn moves this call to the IO dispatcher; the toast and dismiss downstream stay on
        // the caller's context.
        val response = ApiClient.api.submitStreamerFeedback(params)
        emit(response)
    }.flowOn(Dispatchers.IO)  // 在 IO 线程执行网络请求
        .catch { error ->
            // 统一异常处理：显示错误消息
            showToast(dialog.context, error.message)
        }
        .onCompletion {
            // 无论成功失败，关闭对话框
            dialog.dismiss()
        }
        .collect(ReportResultCollector(dialog))

    // 拉黑请求：独立的 Flow 链，返回值不做处理
    flow {
        // This starts only after the first collect returns. catch swallows report errors, so
        // blocking runs even when the report failed. There is no catch here, so a failure is
        // thrown to the caller.
        val response = ApiClient.api.blockStreamer(dialog.streamerId)
        emit(response)
    }.flowOn(Dispatchers.IO)
        .collect(IgnoringCollector)
}
