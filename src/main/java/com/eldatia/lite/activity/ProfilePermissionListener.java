/*
 * Handles the photo-pick dialog's two avatar choices by asking PermissionX for the needed runtime
 * permission, then passing the grant result to ProfilePickerListener for the gallery or
 * ProfilePhotoListener for the camera.
 */
package com.eldatia.lite.activity;

import android.Manifest;

import com.eldatia.lite.dialog.PhotoPickDialog;
import com.permissionx.guolindev.PermissionX;

public final class ProfilePermissionListener implements PhotoPickDialog.PhotoPickListener {

    public final ProfileActivity activity;

    public ProfilePermissionListener(ProfileActivity activity) {
        this.activity = activity;
    }

    // 从相册选择头像
    @Override
    public void onPhotos() {
         // Gallery access asks for READ_EXTERNAL_STORAGE; the camera path below asks for CAMERA
         // instead.
         PermissionX.init(this.activity).permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new ProfilePickerListener(activity));
    }

    //拍照设置头像
    @Override
    public void onCamera() {
        PermissionX.init(this.activity).permissions(Manifest.permission.CAMERA)
                .request(new ProfilePhotoListener(activity));
    }
}
