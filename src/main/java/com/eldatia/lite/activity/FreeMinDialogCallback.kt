/*
 * When invoked with true, it shows the activity's FreeMinDialog, creating it only once and reusing
 * it later. When invoked with false, it does nothing.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.dialog.FreeMinDialog

class FreeMinDialogCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override operator fun invoke(show: Boolean) {
        if (show) {
            if (activity.freeMinDialog == null) {
                activity.freeMinDialog = FreeMinDialog(activity)
            }
            activity.freeMinDialog?.show()
        }
    }
}
