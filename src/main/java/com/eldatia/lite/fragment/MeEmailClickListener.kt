/*
 * Click handler chosen by action: 0 opens the store, and any other value opens email binding.
 * Email binding opens only while the stored "email" value is empty; otherwise the click has no
 * effect.
 */
package com.eldatia.lite.fragment

import android.content.Intent
import android.view.View
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.BindEmailActivity
import com.eldatia.lite.activity.StoreActivity

class MeEmailClickListener(private val fragment: MeFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                fragment
                    .startActivity(Intent(fragment.context,
                        StoreActivity::class.java
                    )
                )
            }
            else -> {
                val shared = UserPreferences.getInstance(fragment.context)
                val email = shared.getString("email", "")
                if (email.isEmpty()) {
                    fragment
                        .startActivity(Intent(fragment.context, BindEmailActivity::class.java))
                }
            }

        }
    }
}
