package com.eldatia.lite.activity

import com.permissionx.guolindev.callback.RequestCallback

/** Camera permission answered: on grant, take the avatar with the camera and crop it. */
class ProfilePhotoListener(private val activity: ProfileActivity) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) launchCamera(activity, CameraCropCallback(activity))
    }
}
