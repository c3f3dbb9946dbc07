/*
 * Handles two buttons on the detail screen, both gated on the stored login token. The video-call
 * path also checks the streamer's price against the cached balance before it launches the call.
 */
package com.eldatia.lite.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.R
import kotlinx.coroutines.launch
import params.VideoTalkParams

/**
 * Action 0 opens the report menu after a login check. Any other action starts a video call
 * after login and balance checks.
 */
class DetailActionListener(private val activity: DetailActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                if (UserPreferences.getInstance(activity).token.isNullOrBlank()) {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    activity.reportMenuDialog?.show()
                }
            }

            else -> {
                // A null streamer makes the click do nothing.
                if (activity.streamer != null) {
                    val balance = UserPreferences.getInstance(activity).balance
                    val token = UserPreferences.getInstance(activity).token
                    if (token.isNullOrBlank()) {
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                    } else if (balance < activity.streamer!!.price!!) {
                        activity.coinHintDialog?.apply {
                            hint = activity.getString(R.string.poor_video)
                        }
                        // Refreshes the amount the dialog shows from the stored balance before
                        // showing it, and showWithQuery receives the lifecycleScope for its own
                        // work.
                        activity.coinHintDialog?.stars = UserPreferences.getInstance(activity).balance
                        activity.coinHintDialog?.showWithQuery(activity.lifecycleScope)
                    } else if (activity.streamer != null) {
                        // Builds the call parameters from the streamer and the cached user id and
                        // nickname, with the trailing false, null and false arguments always
                        // fixed.
                        val talkParams = VideoTalkParams(
                            activity.streamerId,
                            activity.streamer!!.name,
                            UserPreferences.getInstance(activity).id,
                            UserPreferences.getInstance(activity).nickname,
                            activity.streamer!!.price,
                            false,
                            null,
                            false,
                        )
                        activity.lifecycleScope.launch {
                            activity.openVideoTalk(talkParams)
                        }
                    }
                }
            }
        }
    }
}
