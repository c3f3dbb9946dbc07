package com.eldatia.lite.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.util.IMMessageSender

class CallClickListener(
    private val activity: MessageDetailActivity,
    private val targetId: String?,
    private val requiredCoins: Int,
    private val streamId: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // targetId must be non-null by the time the button is clicked, otherwise this throws.
        val target = targetId!!
        // A balance equal to requiredCoins is enough. Below it, the block dialog shows the current
        // balance and no call starts.
        if (UserPreferences.getInstance(activity).balance < requiredCoins) {
            activity.blockDialog?.hint = activity.getString(R.string.poor_video)
            activity.blockDialog?.stars = UserPreferences.getInstance(activity).balance
            activity.blockDialog?.showWithQuery(activity.lifecycleScope)
            return
        }
        IMMessageSender.startVideoTalk(
            activity,
            activity.steamerId.replace("streamer_", "").toLong(),
            target,
            requiredCoins,
            streamId,
            activity.lifecycleScope
        )
    }
}
