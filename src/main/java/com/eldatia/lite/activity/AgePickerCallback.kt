package com.eldatia.lite.activity

/** The age chosen in the picker becomes the pending age. */
internal class AgePickerCallback(private val activity: ProfileActivity) : (Int) -> Unit {
    override fun invoke(age: Int) {
        activity.binding.tvAge2.text = age.toString()
        activity.savedAge = age
        activity.updateSaveButtonVisibility()
    }
}
