/*
 * Applies a follow response: on success it raises the stored following count, broadcasts it and
 * marks the row followed; otherwise it shows the server message as a toast.
 */
package com.eldatia.lite.fragment

import android.widget.Toast
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.MsgRankBean
import com.eldatia.lite.bean.ObjectResponse
import events.FollowEvent
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

class FollowResultCollector(private val fragment: RankFragment, private val bean: MsgRankBean,
    private val position: Int
) : FlowCollector<ObjectResponse<Any?>> {

    override suspend fun emit(value: ObjectResponse<Any?>) {
        // A null success counts as a failure.
        if (value.success == true) {
            // The stored count plus one is saved and posted as a FollowEvent, so a stored 4
            // becomes 5.
            val i =
                UserPreferences.InstanceHolder.getInstance(fragment.requireContext()).getInt("following", 0) + 1
            UserPreferences.getInstance(fragment.requireContext()).putInt(i, "following")
            EventBus.getDefault().post(FollowEvent(i))
            // The value 2 makes RankItemClickHandler unfollow on the next tap.
            bean.isfollow = 2
            fragment.rankAdapter.notifyItemChanged(position)
        } else {
            Toast.makeText(fragment.requireContext(), value.message, Toast.LENGTH_SHORT).show()
        }
    }
}
