/*
 * Handles three profile-screen actions, chosen by the action index given at construction. 0 opens
 * the store, and 1 opens email binding only when no email is stored. Any other value opens the
 * login or profile screen, depending on the saved token.
 */
package com.eldatia.lite.fragment

import android.content.Intent
import android.view.View
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.BindEmailActivity
import com.eldatia.lite.activity.LoginActivity
import com.eldatia.lite.activity.ProfileActivity
import com.eldatia.lite.activity.StoreActivity

class MeActionClickListener(private val fragment: MeFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                fragment
                    .startActivity(Intent(fragment.context,
                        StoreActivity::class.java
                    )
                )
            }
            1 -> {
                val shared = UserPreferences.getInstance(fragment.context)
                val email = shared.getString("email", "")
                // With an email already stored, the click does nothing.
                if (email.isEmpty()) {
                    fragment
                        .startActivity(Intent(fragment.context, BindEmailActivity::class.java))
                }
            }
            else -> {
                val shared = UserPreferences.getInstance(fragment.requireContext())
                var intent: Intent
                var token = shared.token
                // Without a token the user has to sign in first
                if (token.isNullOrEmpty() || token.isBlank()) {
                    intent = Intent(fragment.context, LoginActivity::class.java)
                } else {
                    intent = Intent(fragment.context, ProfileActivity::class.java)
                }
                fragment
                    .startActivity(intent)
            }

        }
    }
}
