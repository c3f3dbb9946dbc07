/*
 * Applies an unfollow response: on success it lowers the stored following count, broadcasts it and
 * marks the row unfollowed; otherwise it shows the server message as a toast.
 */
package com.eldatia.lite.fragment

import android.widget.Toast
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.MsgRankBean
import com.eldatia.lite.bean.ObjectResponse
import events.FollowEvent
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

class UnfollowResultCollector(private val fragment: RankFragment, private val bean: MsgRankBean,
    private val position: Int
) : FlowCollector<ObjectResponse<Any>> {

    override suspend fun emit(value: ObjectResponse<Any>) {
        if (value.success == true) {
            // The stored count minus one is saved and posted as a FollowEvent, so a stored 5
            // becomes 4.
            val i =
                UserPreferences.InstanceHolder.getInstance(fragment.requireContext()).getInt("following", 0) - 1
            UserPreferences.getInstance(fragment.requireContext()).putInt(i, "following")
            EventBus.getDefault().post(FollowEvent(i))
            // The value 0 makes RankItemClickHandler follow on the next tap, and notifyItemChanged
            // redraws only this row.
            bean.isfollow = 0
            fragment.rankAdapter.notifyItemChanged(position)
        } else {
            Toast.makeText(fragment.requireContext(), value.message, Toast.LENGTH_SHORT).show()
        }
    }
}
