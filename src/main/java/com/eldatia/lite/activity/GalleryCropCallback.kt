/*
 * Forwards the picked URI to ProfileActivity.cropPhoto, only when success is true and a URI is
 * present.
 */
package com.eldatia.lite.activity

import android.net.Uri

internal class GalleryCropCallback(
    private val activity: ProfileActivity
) : Function3<Uri?, Boolean, String, Unit> {
    override fun invoke(uri: Uri?, success: Boolean, msg: String) {
        if (success && uri != null) activity.cropPhoto(uri)
    }
}
