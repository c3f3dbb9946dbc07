/*
 * Ends the refresh state on the fragment's srl view once the user-info flow finishes, with or
 * without error.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserInfoBean
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCompletion(private val fragment: MeFragment) {
    fun complete(collector: FlowCollector<MapResponse<UserInfoBean>>) {
        fragment.binding.srl.finishRefresh()
    }
}
