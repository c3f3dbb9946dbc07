/*
 * Handles taps on discover feed cards for DiscoverFragment. A DETAIL tap opens the detail screen.
 * Any other behavior goes through checks in order: with no login token it opens LoginActivity,
 * with a balance below the card's price it shows the fragment's coin hint dialog, and otherwise it
 * opens a video call in the fragment's lifecycle scope.
 */
package com.eldatia.lite.fragment

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import adapters.BehaviorCallback
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.DetailActivity
import com.eldatia.lite.activity.LoginActivity
import com.eldatia.lite.adapter.Behavior
import kotlinx.coroutines.launch
import params.VideoTalkParams

class DiscoverBehaviorHandler(private val fragment: DiscoverFragment) : BehaviorCallback {
    /**
     * position must index items; cards without an id are ignored.
     */
    override fun onBehavior(position: Int, behavior: Behavior) {
        val feedCard = fragment.items[position]
        val id = feedCard.id ?: return
        if (Behavior.DETAIL == behavior) {
            DetailActivity.Launcher.start(fragment.requireContext(), id)
        } else {
            // The balance check is strict: with balance 50 and price 60 the hint is shown, but
            // with balance 60 and price 60 the call goes ahead.
            val balance = UserPreferences.getInstance(fragment.requireContext()).balance
            val token = UserPreferences.getInstance(fragment.requireContext()).token

            // Login is checked before balance, so a user without a token goes to login whatever
            // the balance.
            if (token.isNullOrBlank()) {
                fragment.requireContext().startActivity(
                    Intent(
                        fragment.requireContext(),
                        LoginActivity::class.java
                    )
                )
            } else if (balance < feedCard.price) {
                // If coinHintDialog is null, nothing is shown.
                val dialog = fragment.coinHintDialog
                dialog?.hint = fragment.getString(R.string.poor_video)
                dialog?.stars = UserPreferences.getInstance(fragment.requireContext()).balance
                dialog?.showWithQuery(fragment.lifecycleScope)
            } else {
                val params = VideoTalkParams(
                    feedCard.id,
                    feedCard.name,
                    UserPreferences.getInstance(fragment.requireContext()).id,
                    UserPreferences.getInstance(fragment.requireContext()).nickname,
                    feedCard.price,
                    false,
                    incoming = false
                )
                // The call is launched in the fragment's lifecycleScope, so it is cancelled when
                // that lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    fragment.openVideoTalk(params, feedCard)
                }
            }
        }
    }
}
