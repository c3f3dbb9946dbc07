/*
 * Click callback that runs the suspending unfollow call in the fragment's lifecycle scope, tied to
 * its lifetime.
 */
package com.eldatia.lite.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class UnfollowClick(
    private val fragment: FollowFragment,
) : (Long) -> Unit {

    override fun invoke(streamerId: Long) {
        fragment.lifecycleScope.launch {
            fragment.unfollow(streamerId)
        }
    }
}
