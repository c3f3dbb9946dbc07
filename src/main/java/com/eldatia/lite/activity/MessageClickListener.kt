/*
 * Action 0 closes the detail screen. Any other action first checks login, then opens the message
 * screen for the shown streamer and posts an event asking for the message list.
 */
package com.eldatia.lite.activity

import android.content.Intent
import android.view.View
import org.greenrobot.eventbus.EventBus
import com.eldatia.lite.UserPreferences

class MessageClickListener(private val activity: DetailActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
            else -> {
                if (UserPreferences.getInstance(activity).token.isNullOrBlank()) {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    // Skipped when the streamer or its name is null, and a null price throws at
                    // the !! below.
                    activity.streamer?.name?.let {
                        MessageDetailActivity.start(activity, activity.streamerId.toString(), it,
                            activity.streamer?.price!!, activity.streamer?.profilePhoto
                        )
                        org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list")
                    }
                }
            }
        }
    }
}
