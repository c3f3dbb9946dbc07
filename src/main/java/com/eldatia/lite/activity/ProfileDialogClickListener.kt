package com.eldatia.lite.activity

import android.view.View

class ProfileDialogClickListener(private val mode: Int, private val activity: ProfileActivity)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.dialog?.show()

            1 -> {
                // The field is made focusable first, because requestFocus has no effect on a
                // non-focusable view.
                activity.binding.inputField.isFocusable = true
                activity.binding.inputField.requestFocus()
            }

            2 -> {
                activity.nicknamePicker?.c()
                activity.nicknamePicker?.a()
            }

            else -> activity.ageSelector?.a()
        }
    }
}
