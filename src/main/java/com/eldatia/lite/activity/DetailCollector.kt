/*
 * Receives the streamer detail response for the video call screen. On success it fills the dialing
 * view's name and per-minute price from the "steamer" entry. Otherwise it shows the response
 * message as a toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.R
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserProfile
import kotlinx.coroutines.flow.FlowCollector

class DetailCollector(
    private val activity: VideoTalkActivity,
) : FlowCollector<MapResponse<UserProfile>> {

    override suspend fun emit(value: MapResponse<UserProfile>) {
        // A null success counts as failure and leads to the toast.
        if (value.success == true) {
            val profile = value.`object`?.get("steamer")
            // A successful response without that entry leaves the view unchanged.
            if (profile != null) {
                activity.binding.videoDialingView.binding.tvName.text = profile.name
                activity.binding.videoDialingView.binding.tvPrice.text = String.format(
                    activity.binding.videoDialingView.context.getString(R.string.diamonds_num_per_min),
                    profile.price,
                )
            }
        } else {
            activity.showToast(message = value.message)
        }
    }
}
