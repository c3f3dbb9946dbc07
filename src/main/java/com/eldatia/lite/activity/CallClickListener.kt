/*
 * Handles a tap on the video-call button of a chat screen. It either asks the user for more coins
 * or starts a video talk with the streamer.
 */
package com.eldatia.lite.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.util.IMMessageSender

class CallClickListener(
    private val activity: MessageDetailActivity,
    private val streamerName: String?,
    private val requiredCoins: Int,
    private val streamerPhoto: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // streamerName must be non-null by the time the button is clicked, otherwise this throws.
        val name = streamerName!!
        // The balance is read fresh on each click. A balance below requiredCoins (say 30 against
        // 50) fills the coin dialog with a hint and the current balance, then stops.
        if (UserPreferences.getInstance(activity).balance < requiredCoins) {
            activity.coinHintDialog?.hint = activity.getString(R.string.poor_video)
            activity.coinHintDialog?.stars = UserPreferences.getInstance(activity).balance
            activity.coinHintDialog?.showWithQuery(activity.lifecycleScope)
            return
        }
        // A targetId of "streamer_42" yields id 42. Any other non-numeric remainder makes toLong
        // throw.
        IMMessageSender.startVideoTalk(
            activity,
            activity.targetId.replace("streamer_", "").toLong(),
            name,
            requiredCoins,
            streamerPhoto,
            activity.lifecycleScope
        )
    }
}
