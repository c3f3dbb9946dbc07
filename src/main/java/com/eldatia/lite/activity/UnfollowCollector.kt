/*
 * Applies a successful unfollow to DetailActivity and to the stored following count, or toasts the
 * server message on failure.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.R
import com.eldatia.lite.bean.ObjectResponse
import com.eldatia.lite.UserPreferences
import events.FollowEvent
import kotlinx.coroutines.flow.FlowCollector

class UnfollowCollector(
    private val activity: DetailActivity
) : FlowCollector<ObjectResponse<Any>> {

    override suspend fun emit(value: ObjectResponse<Any>) {
        if (value.success == true) {
            activity.followed = false
            // Lowers the cached fan count by one; the label below shows "0" when no streamer is
            // loaded.
            activity.streamer?.let {it.fans = it.fans!! - 1 }
            activity.getBinding().tvFans.text = activity.streamer?.fans?.toString() ?: "0"
            activity.getBinding().ivFollow.setImageResource(R.drawable.dislike)

            // Reads the stored following counter, lowers it and saves it (5 becomes 4), then posts
            // the new value as a FollowEvent.
            var following = UserPreferences.getInstance(activity).getInt("following", 0)
            following -= 1
            UserPreferences.getInstance(activity).putInt(following, "following")
            org.greenrobot.eventbus.EventBus.getDefault().post(FollowEvent(following))
        } else {
            showToast(activity, value.message)
        }
    }
}
