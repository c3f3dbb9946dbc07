/*
 * Picks the follow action for a tapped rank row from the row's current follow state.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.bean.MsgRankBean
import kotlin.jvm.internal.Ref

class RankItemClickHandler(private val fragment: RankFragment) : (MsgRankBean, Int) -> Unit {

    override fun invoke(bean: MsgRankBean, position: Int) {
        // Values above 1, such as the 2 set after following, lead to an unfollow. Anything else,
        // such as the 0 set after unfollowing, leads to a follow.
        if (bean.isfollow > 1) {
            val streamerId = Ref.ObjectRef<Long?>()
            streamerId.element = bean.streamerId
            fragment.unfollowJob(streamerId, bean, position)
        } else {
            val streamerId = Ref.ObjectRef<Long?>()
            streamerId.element = bean.streamerId
            fragment.followJob(streamerId, bean, position)
        }
    }
}
