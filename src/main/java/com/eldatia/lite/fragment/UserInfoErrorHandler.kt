/*
 * Shows the error's message as a short toast. Nothing is emitted in its place, so the collector
 * gets no value after a failure.
 */
package com.eldatia.lite.fragment

import android.widget.Toast
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserInfoBean
import kotlinx.coroutines.flow.FlowCollector

class UserInfoErrorHandler(private val fragment: MeFragment) {
    suspend fun handle(collector: FlowCollector<MapResponse<UserInfoBean>>, e: Throwable) {
        Toast.makeText(
            fragment.requireContext(), e.message, Toast.LENGTH_SHORT
        ).show()
    }
}
