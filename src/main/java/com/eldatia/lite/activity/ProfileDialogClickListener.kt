/*
 * Routes ProfileActivity clicks by mode: 0 shows pickDialog, 1 focuses the username field, 2
 * returns the nickname picker's data and closes it, and any other value closes the age picker.
 */
package com.eldatia.lite.activity

import android.view.View

class ProfileDialogClickListener(private val mode: Int, private val activity: ProfileActivity)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.pickDialog.show()

            1 -> {
                // The view must be focusable before requestFocus, which has no effect on a view
                // that cannot take focus.
                activity.binding.tvUsername2.isFocusable = true
                activity.binding.tvUsername2.requestFocus()
            }

            2 -> {
                activity.nicknamePicker?.returnData()
                activity.nicknamePicker?.dismiss()
            }

            else -> activity.ageSelector?.dismiss()
        }
    }
}
