package com.eldatia.lite.activity

import com.permissionx.guolindev.callback.RequestCallback

/** Storage permission answered: on grant, pick the avatar from the gallery and crop it. */
class ProfilePickerListener(private val activity: ProfileActivity) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) launchGallery(activity, GalleryCropCallback(activity))
    }
}
