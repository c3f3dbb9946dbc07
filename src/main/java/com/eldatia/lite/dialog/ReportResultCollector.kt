/*
 * Collects a report response and shows a thank-you toast using the dialog's context, only when the
 * response reports success.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.showToast

import com.eldatia.lite.R
import com.eldatia.lite.bean.ObjectResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 上报结果收集器
 *
 * 处理举报接口返回的结果，只关注成功场景：
 * - 成功：弹出感谢提示
 *
 * 设计说明：
 * - 错误由 [submitReportFlow] 中的 catch 操作符统一处理
 */
class ReportResultCollector(private val dialog: ReportDialog) : FlowCollector<ObjectResponse<Any>> {

    override suspend fun emit(value: ObjectResponse<Any>) {
        // The check compares against true, so both false and null skip the toast.
        if (value.success == true) {
            showToast(dialog.context, R.string.thank_u_for_report)
        }
    }
}
