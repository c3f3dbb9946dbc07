package com.eldatia.lite.activity

import com.eldatia.lite.R
import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for the result of adding a streamer to the blacklist.
 * On success, shows a localised "added to blacklist" Toast.
 * On failure, shows the error message from the API response.
 *
 * @param activity The [VideoTalkActivity] used to display the Toast.
 */
class BlacklistResultCollector(private val activity: VideoTalkActivity) : FlowCollector<ApiResponse> {
    override suspend fun emit(value: ApiResponse) {
        // A null success flag counts as failure, so the API's own message is shown.
        if (value.success == true) {
            activity.showToast(R.string.successfully_add_to_blacklist)
        } else {
            activity.showToast(value.message)
        }
    }
}
