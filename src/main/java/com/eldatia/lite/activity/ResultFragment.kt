/*
 * Starts a gallery pick or a camera capture and delivers the resulting image Uri to a one-shot
 * callback. launchGallery and launchCamera first get the headless fragment tagged "result" through
 * getResultFragment. They store the callback on it and start the intent with request code 0x51.
 * launchCamera also records its output Uri on the fragment. onActivityResult chooses the Uri,
 * clears all stored state, and calls the callback once.
 */
package com.eldatia.lite.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.eldatia.lib.utils.MediaPickHelper
import java.io.File

/** Headless fragment that starts a pick/capture/crop intent and hands the resulting Uri to callback. */
class ResultFragment : Fragment() {
    var callback: ((Uri?, Boolean, String) -> Unit)? = null
    var cropUri: Uri? = null
    var uriTempFile: Uri? = null
    val requestCode = 0x51

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != this.requestCode) return
        // On API 28 and below launchCamera stores its Uri in cropUri, and above that in
        // uriTempFile. A gallery pick sets neither, so it falls through to the Uri carried by the
        // returned intent.
        val uri = (if (Build.VERSION.SDK_INT <= 28) cropUri else uriTempFile) ?: data?.data
        // Clearing both fields before the callback runs stops a later gallery pick from picking up
        // an old camera Uri.
        cropUri = null
        uriTempFile = null
        // The callback is taken and nulled before it is invoked, so each launch is answered at
        // most once. A later result with the same code finds no callback.
        val cb = callback.also { callback = null }
        // Success needs both RESULT_OK and a non-null Uri. Otherwise the callback still runs, with
        // false and the message "cancelled".
        val ok = resultCode == Activity.RESULT_OK && uri != null
        cb?.invoke(uri, ok, if (ok) "" else "cancelled")
    }
}

/**
 * Reuses an attached fragment with the tag "result" if there is one. commitNow attaches a new one
 * synchronously, so the caller can call startActivityForResult on it immediately.
 */
fun getResultFragment(fm: FragmentManager): ResultFragment =
    fm.findFragmentByTag("result") as ResultFragment?
        ?: ResultFragment().also { fm.beginTransaction().add(it, "result").commitNow() }

fun launchGallery(activity: FragmentActivity, callback: (Uri?, Boolean, String) -> Unit) {
    val fragment = getResultFragment(activity.supportFragmentManager)
    fragment.callback = callback
    fragment.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), fragment.requestCode)
}

fun launchCamera(activity: FragmentActivity, callback: (Uri?, Boolean, String) -> Unit) {
    val fragment = getResultFragment(activity.supportFragmentManager)
    // The current time in the file name gives each capture its own file. The external cache is
    // used when available, and the internal cache otherwise.
    val file = File(activity.externalCacheDir ?: activity.cacheDir, "camera${System.currentTimeMillis()}.png")
    val uri = FileProvider.getUriForFile(activity, MediaPickHelper.authority, file)
    fragment.callback = callback
    // Exactly one of the two fields is set, matching the choice onActivityResult makes for the
    // same API level.
    if (Build.VERSION.SDK_INT <= 28) fragment.cropUri = uri else fragment.uriTempFile = uri
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    fragment.startActivityForResult(intent, fragment.requestCode)
}
