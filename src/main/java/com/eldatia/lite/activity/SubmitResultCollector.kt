package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserInfoBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * Casts every value to MapResponse. The activity finishes only when a successful response carries
 * a UserInfoBean under "user"; a success without one leaves the screen open.
 */
internal class SubmitResultCollector<T>(private val activity: ProfileActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val response = value as MapResponse<*>
        if (response.success == true) {
            val user = response.`object`?.get("user")
            if (user is UserInfoBean) {
                UserPreferences.getInstance(activity).saveUser(user)
                org.greenrobot.eventbus.EventBus.getDefault().post(user)
                activity.finish()
            }
        } else {
            showToast(activity, response.message)
        }
    }
}
