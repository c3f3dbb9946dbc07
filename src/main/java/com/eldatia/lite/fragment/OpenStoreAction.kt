/*
 * Opens StoreActivity from the fragment's context when invoked as a no-argument callback.
 */
package com.eldatia.lite.fragment

import android.content.Intent
import com.eldatia.lite.activity.StoreActivity

class OpenStoreAction(private val fragment: MsgFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireContext(), StoreActivity::class.java))
    }
}
