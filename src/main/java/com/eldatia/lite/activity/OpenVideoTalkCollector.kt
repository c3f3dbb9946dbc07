/*
 * Decides from the room count response whether to start a video talk with the activity's current
 * streamer or to show a toast instead.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.R
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.util.IMMessageSender
import kotlinx.coroutines.flow.FlowCollector

/**
 * 视频通话响应收集器
 */
internal class OpenVideoTalkCollector(
    private val activity: DetailActivity
) : FlowCollector<MapResponse<Map<String, Int>>> {

    override suspend fun emit(value: MapResponse<Map<String, Int>>) {
        // A null success counts as failure, so it shows the server's message.
        if (value.success == true) {
            // 读取 response 中的 count，不大于 1 时发起视频通话
            val roomCount = value.`object`?.get("response")?.get("count")
            // A missing count is treated as free; for example, count 1 starts the call, while
            // count 2 shows the busy toast.
            if (roomCount == null || roomCount <= 1) {
                // streamer must be set before this response arrives or the !! throws; its id,
                // name, price and photo feed the call, which is given lifecycleScope.
                activity.streamer!!.let { streamer ->
                    IMMessageSender.startVideoTalk(
                        context = activity,
                        streamerId = streamer.id,
                        streamerName = streamer.name,
                        coinPrice = streamer.price,
                        streamerPhoto = streamer.profilePhoto,
                        scope = activity.lifecycleScope
                    )
                }
            } else {
                activity.showToast(R.string.streamer_busy)
            }
        } else {
            activity.showToast(value.message)
        }
    }
}
