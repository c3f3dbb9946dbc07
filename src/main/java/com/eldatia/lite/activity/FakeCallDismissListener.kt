/*
 * When MainActivity's dialog is dismissed, this sets storeVersion to 1, switches the status to 0
 * and records the dismissal time in lastShowTime in milliseconds.
 */
package com.eldatia.lite.activity

import android.content.DialogInterface
import com.eldatia.lite.UserPreferences.Companion.storeVersion

class FakeCallDismissListener(private val activity: MainActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        storeVersion = 1
        activity.switchMyStatus(0)
        activity.lastShowTime = System.currentTimeMillis()
    }
}
