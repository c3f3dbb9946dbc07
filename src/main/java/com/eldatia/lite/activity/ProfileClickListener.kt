/*
 * Dispatches clicks on ProfileActivity's views and keeps the gender picker dialog in the
 * activity's nicknamePicker field, so it is built once and reused.
 */
package com.eldatia.lite.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.R
import kotlinx.coroutines.launch
import picker.OptionPickerDialog

/**
 * mode picks the action: 0 finishes, 1 opens the picker built from genderList, 2 submits, anything
 * else calls returnData() then dismiss() on ageSelector.
 */
class ProfileClickListener(private val mode: Int, private val activity: ProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> {
                // The dialog is built only on the first mode-1 click, and later clicks show the
                // cached one.
                if (activity.nicknamePicker == null) {
                    val selectListener = ProfileFeedbackListener(activity)
                    // The picker returns the chosen string, and indexOf turns it into a position:
                    // the second entry gives 1, and a string not in genderList gives -1.
                    activity.nicknamePicker = OptionPickerDialog.newInstance(activity.getString(R.string.gender)) { gender: String ->
                        selectListener.onOptionSelected(activity.genderList.indexOf(gender))
                    }
                    activity.nicknamePicker!!.setOptions(activity.genderList)
                }
                activity.nicknamePicker?.show(activity.supportFragmentManager, "gender_picker")
            }
            // submit runs in a coroutine in the activity's lifecycle scope, so it is cancelled
            // when the activity is destroyed.
            2 -> activity.lifecycleScope.launch { activity.submit() }
            else -> {
                // Both calls are safe calls, so nothing happens if the age picker has not been
                // built yet.
                activity.ageSelector?.returnData()
                activity.ageSelector?.dismiss()
            }
        }
    }
}
