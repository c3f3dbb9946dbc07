/*
 * Click callback that takes a streamer id and opens the detail screen using the fragment's
 * context.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.activity.DetailActivity

internal class OpenDetailClick(
    private val fragment: FollowFragment,
) : (Long) -> Unit {

    override fun invoke(streamerId: Long) {
        DetailActivity.Launcher.start(fragment.requireContext(), streamerId)
    }
}
