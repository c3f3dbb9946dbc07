/*
 * Fetches the caller's streamer details on the IO dispatcher and shows their per-minute price in
 * the dialog.
 */
package com.eldatia.lite.dialog

import app.api.ApiClient
import com.eldatia.lite.R
import com.eldatia.lite.util.UserUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal suspend fun CoroutineScope.loadDetail(dialog: CallIncomeDialog) {
    // 获取详情
    flow {
        // Throws if callerId is null, so no request is sent.
        val callerId = dialog.callerId!!
        emit(
            if (UserUtil.isUnverifiedUser()) {
                ApiClient.api.getStreamerInfoA(callerId)
            } else {
                ApiClient.api.getStreamerInfo(callerId)
            }
        )
    }.flowOn(Dispatchers.IO).collect {
        // A false or null success, or no "steamer" entry, leaves the label untouched.
        if (it.success == true) {
            val data = it.`object`?.get("steamer")
            data?.let { streamer ->
                dialog.binding.tvCoins.text = String.format(
                    dialog.context.getString(R.string.diamonds_num_per_min),
                    streamer.price
                )
            }
        }
    }
}
