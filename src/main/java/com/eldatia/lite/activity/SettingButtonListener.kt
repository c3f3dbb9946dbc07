/*
 * Maps a settings button's action code: 0 deletes the user, 1 logs out, and any other code shows
 * the dialog and clears the disk cache unless the dialog already shows.
 */
package com.eldatia.lite.activity

import android.view.View

class SettingButtonListener(private val activity: SettingActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.deleteUser()
            1 -> activity.logOut()
            else -> if (!activity.isDialogShowing()) {
                activity.showDialog()
                val cacheThread = ClearDiskCacheThread(activity)
                cacheThread.start()
            }
        }
    }
}
