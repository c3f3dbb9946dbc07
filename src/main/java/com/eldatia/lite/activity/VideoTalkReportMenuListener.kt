/*
 * Maps the report menu's two actions onto the activity. Blocking runs in the activity's
 * lifecycleScope, so it is cancelled with the activity. A progress dialog wraps the request, and
 * the result goes to BlacklistResultCollector.
 */
package com.eldatia.lite.activity

import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lite.dialog.ReportMenuDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 举报菜单回调处理器。
 *
 * 实现 [ReportMenuDialog.ReportMenuListener]：拉黑时调用后端接口拉黑当前主播并提示结果；
 * 举报时显示 [VideoTalkActivity.reportDialog] 对话框。
 *
 * @param activity 所属的 [VideoTalkActivity] 实例。
 */
class VideoTalkReportMenuListener(private val activity: VideoTalkActivity) : ReportMenuDialog.ReportMenuListener {

    override fun onBlock() {
        activity.lifecycleScope.launch {
            // onCompletion runs after success, failure or cancellation, so the dialog is dismissed
            // even when the request throws.
            flow {
                // A null talkParams or streamerID throws here, and the catch below shows its
                // message as a Toast.
                emit(ApiClient.api.blockStreamer(activity.talkParams?.streamerID!!))
            }.flowOn(Dispatchers.IO)
                .onStart { activity.showDialog() }
                .onCompletion { activity.dismissDialog() }
                .catch { e -> activity.showToast(e.message) }
                .collect(BlacklistResultCollector(activity))
        }
    }

    override fun onReport() {
        // Nothing is shown when reportDialog is null.
        activity.reportDialog?.show()
    }
}
