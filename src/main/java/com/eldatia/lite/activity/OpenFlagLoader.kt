/*
 * Sends the open flag to the API, 0 for an unverified user and 1 otherwise, and emits the response
 * to the given collector.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.ApiResponse
import com.eldatia.lite.util.UserUtil
import kotlinx.coroutines.flow.FlowCollector

class OpenFlagLoader {
    suspend fun load(collector: FlowCollector<ApiResponse>) {
        val openStatus = if (UserUtil.isUnverifiedUser()) {
            0
        } else {
            1
        }
        collector.emit(ApiClient.api.setOpenFlag(status = openStatus))
    }
}
