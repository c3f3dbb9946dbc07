/*
 * Collects ApiResponse values and discards each one, so a flow runs only for its side effects.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 空操作收集器
 *
 * 用于 Flow 发射后不关心返回值的场景。
 */
object IgnoringCollector : FlowCollector<ApiResponse> {

    /**
     * The empty body still lets the upstream request run.
     */
    override suspend fun emit(value: ApiResponse) {
        // 不处理业务逻辑
    }
}
