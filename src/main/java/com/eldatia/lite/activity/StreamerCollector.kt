/*
 * Fills the DetailActivity header from a profile response. On success it reads the profile stored
 * under the "steamer" key, keeps it on the activity, writes its fields into the bound views, loads
 * the avatar with Glide and sets the follow state and its icon; on failure it toasts the message.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.R
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserProfile
import kotlinx.coroutines.flow.FlowCollector

class StreamerCollector(
    private val activity: DetailActivity
) : FlowCollector<MapResponse<UserProfile>> {

    override suspend fun emit(value: MapResponse<UserProfile>) {
        if (value.success == true) {
            // A null map or a missing key leaves the activity and its views unchanged.
            val steamer = value.`object`?.get("steamer") as UserProfile?

            steamer?.let {
                activity.streamer = it
                activity.getBinding().tvName.text = it.name
                activity.getBinding().tvCountry.text = it.country
                activity.getBinding().tvAge.text = it.age.toString()
                activity.getBinding().tvPrice.text = "${it.price}/min"
                when (it.status) {
                    1 -> activity.getBinding().ivStatus.setImageResource(R.drawable.video)
                    2 -> activity.getBinding().ivStatus.setImageResource(R.drawable.private_call)
                    else -> activity.getBinding().ivStatus.setImageResource(R.drawable.offline)
                }
                activity.getBinding().tvFans.text = it.fans.toString()
                com.bumptech.glide.Glide.with(activity)
                    .load(it.profilePhoto)
                    .into(activity.getBinding().ivAvatar)

                // A null isFollow counts as not followed, and so does 0 or below; any positive
                // value, such as 1, counts as followed.
                activity.followed = it.isFollow?.let { isFollow -> isFollow > 0 } ?: false
                activity.getBinding().ivFollow.setImageResource(if (activity.followed) R.drawable.like else R.drawable.dislike)
            }
        } else {
            showToast(activity, value.message)
        }
    }
}
