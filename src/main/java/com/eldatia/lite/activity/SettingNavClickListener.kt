/*
 * Routes a settings navigation click: action 0 shows the dialog held in deleteUserDialog, and
 * every other action opens WebActivity with the policy page in its "url" extra.
 */
package com.eldatia.lite.activity

import android.content.Intent
import android.view.View

class SettingNavClickListener(private val activity: SettingActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.deleteUserDialog.show()
            else -> {
                val intent = Intent(activity, WebActivity::class.java).apply {
                    putExtra("url", "https://www.service.example/policy")
                }
                activity.startActivity(intent)
            }
        }
    }
}
