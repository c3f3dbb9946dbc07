/*
 * Handles clicks on ProfileActivity's age picker views and keeps the picker dialog in the
 * activity, so later clicks reuse it.
 */
package com.eldatia.lite.activity

import android.view.View
import com.eldatia.lite.R
import picker.OptionPickerDialog

/**
 * Mode 0 builds the age picker from ageList once and caches it; other modes only dismiss
 * nicknamePicker.
 */
class AgePickerClickListener(private val mode: Int, private val activity: ProfileActivity)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // ageList is read only when the dialog is first built, so later changes to the
                // list do not reach a cached picker.
                if (activity.ageSelector == null) {
                    val ageCallback = AgePickerCallback(activity)
                    activity.ageSelector = OptionPickerDialog.newInstance(activity.getString(R.string.age), ageCallback)
                    activity.ageSelector?.setOptions(activity.ageList)
                }
                // The dialog is shown on every mode-0 click, whether it was just built or cached.
                activity.ageSelector?.show(activity.supportFragmentManager, "age_picker")
            }

            else -> activity.nicknamePicker?.dismiss()
        }
    }
}
