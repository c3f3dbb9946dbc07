/*
 * Applies a user-info response. On success the user is saved, its balance is posted as a
 * BalanceEvent and the fragment updates its display; otherwise the server message is shown as a
 * toast.
 */
package com.eldatia.lite.fragment

import android.widget.Toast
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserInfoBean
import events.BalanceEvent
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

class UserInfoCollector(private val fragment: MeFragment) : FlowCollector<MapResponse<UserInfoBean>> {
    override suspend fun emit(value: MapResponse<UserInfoBean>) {
        // A null success counts as failure, and a successful response with no user entry changes
        // nothing.
        if (value.success == true) {
            value.`object`?.get("user")?.let { user ->
                UserPreferences.getInstance(fragment.requireContext()).saveUser(user)
                EventBus.getDefault().post(BalanceEvent(user.balance))
                fragment.updateUserInfo()
            }
        } else {
            Toast.makeText(
                fragment.requireContext(), value.message, Toast.LENGTH_SHORT
            ).show()
        }
    }
}
