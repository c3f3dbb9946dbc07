package com.eldatia.lite.activity

import android.view.View

class SettingButtonListener(private val activity: SettingActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // v is asserted non-null, so a call with a null view throws.
            0 -> (DeleteUserClickHandler::onDeleteUserClick).invoke(activity, v!!)
            1 -> kotlin.reflect.p_2.x(
                kotlin.jvm.internal.s_2.E(activity), null, null,
                SettingInitViewCoroutine(activity, null), 3
            )
            else -> if (!activity.isLoading()) {
                activity.showLoading()
                val deleteAccountThread = DeleteAccountThread(activity)
                deleteAccountThread.start()
            }
        }
    }
}
