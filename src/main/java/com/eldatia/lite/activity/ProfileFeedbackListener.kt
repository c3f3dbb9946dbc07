/*
 * Serves two unrelated callbacks, each casting the activity to its own type, so an instance works
 * only for the callback that matches its host.
 */
package com.eldatia.lite.activity

import androidx.viewbinding.ViewBinding

import android.content.Intent
import android.provider.MediaStore
import com.eldatia.lite.BaseCActivity
import permission.ResultCallback
import picker.SelectionListener

class ProfileFeedbackListener(private val activity: BaseCActivity<*>) : ResultCallback, SelectionListener {
    override fun onPermissionResult(result: Boolean) { // 权限回调
        activity as FeedbackActivity
        // The callback is set on the result fragment before the picker starts, so the picked image
        // reaches it. A denied permission does nothing.
        if (result) {
            val callback = activity.createImageCallback()
            val fragment = getResultFragment(activity.supportFragmentManager)
            fragment.callback = callback
            fragment.startActivityForResult(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                fragment.requestCode
            )
        }
    }

    override fun onOptionSelected(selected: Int) {
        activity as ProfileActivity
        activity.savedGender = selected
        // selected is used as an index into genderList, so an index outside that list throws.
        activity.binding.tvFemale2.text = activity.genderList[selected]
        activity.updateSaveButtonVisibility()
    }
}
