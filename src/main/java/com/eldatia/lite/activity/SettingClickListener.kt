/*
 * Dispatches a settings click by the action fixed at construction. Action 0 closes the screen, and
 * 1 shows the dialog and clears the disk cache on a ClearDiskCacheThread. Any other value opens
 * WebActivity on the terms-of-service page.
 */
package com.eldatia.lite.activity

import android.content.Intent
import android.view.View

class SettingClickListener(private val activity: SettingActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
            // The dialog check stops repeated taps from starting a second clearing thread while
            // one runs.
            1 -> if (!activity.isDialogShowing()) {
                activity.showDialog()
                val cacheThread = ClearDiskCacheThread(activity)
                cacheThread.start()
            }
            else -> {
                // Every action other than 0 and 1 reaches this branch, including negative values.
                val intent = Intent(activity, WebActivity::class.java).apply {
                    putExtra("url", "https://www.service.example/terms-of-service")
                }
                activity.startActivity(intent)
            }
        }
    }
}
