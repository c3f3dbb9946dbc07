package com.eldatia.lite.activity;

import android.Manifest;

import com.eldatia.lite.dialog.PhotoPickDialog;

public final class ProfilePermissionListener implements PhotoPickDialog.PhotoPickListener {

    public final ProfileActivity activity;

    public ProfilePermissionListener(ProfileActivity activity) {
        this.activity = activity;
    }

    // 从相册选择头像
    @Override
    public void onPhotos() {
         // Each choice asks only for the permission its own source needs and passes its own result
         // listener.
         new f4.a_2(this.activity).a(Manifest.permission.READ_EXTERNAL_STORAGE)
                .b(new ProfilePickerListener(activity));
    }

    //拍照设置头像
    @Override
    public void onCamera() {
        new f4.a_2(this.activity).a(Manifest.permission.CAMERA)
                .b(new ProfilePhotoListener(activity));
    }
}
