/*
 * Turns a page of hot streamers into rank rows and replaces the fragment's list with them. An
 * empty or missing page leaves the list unchanged, and a failed response shows the server message.
 */
package com.eldatia.lite.fragment

import android.widget.Toast
import com.eldatia.lite.bean.FeedCard
import com.eldatia.lite.bean.MsgRankBean
import com.eldatia.lite.bean.ObjectResponse
import com.eldatia.lite.bean.PageResult
import kotlin.random.Random
import kotlinx.coroutines.flow.FlowCollector

class HotRankCollector(private val fragment: RankFragment) : FlowCollector<ObjectResponse<PageResult<FeedCard>>> {

    override suspend fun emit(value: ObjectResponse<PageResult<FeedCard>>) {
        if (value.success == true) {
            val pageData = value.`object`?.pageData
            // Each feed card keeps its id, name, follow state and photo, and CoinComparator then
            // sets the row order.
            if (!pageData.isNullOrEmpty()) {
                // addCoins is random in 1000..9999 (upper bound exclusive), so the values and
                // their sorted order change on every load.
                val list = pageData.map { feed ->
                    MsgRankBean(
                        streamerId = feed.id,
                        addCoins = Random.nextLong(1000, 10000),
                        streamerName = feed.name,
                        isfollow = feed.isFollow,
                        imgUrl = feed.profilePhoto
                    )
                }.sortedWith(CoinComparator())
                // The list is cleared and refilled in place rather than reassigned, so the
                // fragment keeps the same list object.
                fragment.rankList.clear()
                fragment.rankList.addAll(list)
                fragment.rankAdapter.notifyDataSetChanged()
            }
        } else {
            Toast.makeText(fragment.requireContext(), value.message, Toast.LENGTH_SHORT).show()
        }
    }
}
