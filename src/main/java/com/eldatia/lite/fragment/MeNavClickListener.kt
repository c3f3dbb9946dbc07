/*
 * Opens SettingActivity for action 0 and FollowActivity for every other action. MeFragment's
 * indexes 1 and 2 therefore lead to the same screen.
 */
package com.eldatia.lite.fragment

import android.content.Intent
import android.view.View
import com.eldatia.lite.activity.FollowActivity
import com.eldatia.lite.activity.SettingActivity

class MeNavClickListener(private val fragment: MeFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> { fragment.startActivity(Intent(fragment.context, SettingActivity::class.java)) }
            1 -> { fragment.startActivity(Intent(fragment.context, FollowActivity::class.java)) }
            else -> { fragment.startActivity(Intent(fragment.context, FollowActivity::class.java)) }
        }
    }
}
