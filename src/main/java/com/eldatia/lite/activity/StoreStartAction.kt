/*
 * Opens the store screen from a detail activity when invoked as a no-argument callback.
 */
package com.eldatia.lite.activity

import android.content.Intent

class StoreStartAction(val activity: DetailActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, StoreActivity::class.java))
    }
}
