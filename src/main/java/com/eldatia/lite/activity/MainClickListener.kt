package com.eldatia.lite.activity

import android.view.View

/**
 * Mode 0 shows confirmDialog; any other mode dismisses agreementDialog, then finishes.
 */
class MainClickListener(private val mode: Int, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.confirmDialog.show()
            else -> {
                activity.agreementDialog.dismiss()
                activity.finish()
            }
        }
    }
}
