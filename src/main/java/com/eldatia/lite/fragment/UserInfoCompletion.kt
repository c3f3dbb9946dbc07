package com.eldatia.lite.fragment

import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserInfo2
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCompletion(private val fragment: MeFragment) {
    fun complete(collector: FlowCollector<MapResponse<UserInfo2>>) {
        // Runs after success and failure alike, so the refresh indicator always stops.
        fragment.binding.srl.finishRefresh()
    }
}
