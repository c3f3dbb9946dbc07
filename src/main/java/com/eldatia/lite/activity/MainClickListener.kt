package com.eldatia.lite.activity

import android.view.View

/**
 * Mode 0 shows the first-buy dialog; any other mode dismisses agreementDialog, then finishes.
 */
class MainClickListener(private val mode: Int, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.firstBuyDialog.show()
            else -> {
                activity.agreementDialog.dismiss()
                activity.finish()
            }
        }
    }
}
