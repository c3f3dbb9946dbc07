/*
 * Makes a single queryUser call and emits its response; any exception from the call goes on to the
 * flow's catch.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserInfoBean
import kotlinx.coroutines.flow.FlowCollector
import app.api.ApiClient

class UserInfoFlowSource {
    suspend fun run(collector: FlowCollector<MapResponse<UserInfoBean>>) {
        val result = ApiClient.api.queryUser()
        collector.emit(result)
    }
}
