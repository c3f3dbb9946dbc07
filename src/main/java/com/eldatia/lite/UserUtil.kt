/*
 * Helper checks around app version and install source, each reading a small string cache through
 * SpCache. checkRemoteVersion returns early once a cached video URI exists; otherwise, when
 * App.remoteVersion differs from "1.0.1", it launches checkFreeMin on the activity's lifecycle
 * scope.
 */
package com.eldatia.lite

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import callback.ValueCallback
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.activity.MainActivity
import kotlinx.coroutines.launch

object UserUtil {
    @JvmStatic
    fun checkRemoteVersion(activity: MainActivity, callback: ValueCallback<*>) {
        val videoUri = SpCache().apply {
            init(activity, "videoUri")
        }.getCached("videoUri", "")
        if (videoUri.isNotEmpty()) {
            return
        }
        Log.i("UserUtil", "remoteV=" + App.remoteVersion + ",appV=1.0.1")
        if (App.remoteVersion != "1.0.1") {
           activity.lifecycleScope.launch {
               activity.checkFreeMin(callback as (Boolean) -> Unit)
            }
        }
    }

    @JvmStatic
    fun hasInstallReferrer(context: Context): Boolean {
        return !SpCache().apply {
            init(context, "installReferrer")
        }.getCached("referrer", "").isNullOrEmpty()
    }

    @JvmStatic
    fun isFromGooglePlay(context: Context): Boolean {

        // Check if installReferrer exists
        if (hasInstallReferrer(context)) {
            // Check if installReferrer contains Google Play source
            val isFromGooglePlay = SpCache().apply {
                init(context, "installReferrer")
            }.getCached("referrer", "")!!.contains("utm_source=google-play")
            return isFromGooglePlay
        }
        // With no referrer cached, this returns true, so an install counts as from Google Play
        // unless a stored referrer lacks utm_source=google-play.
        return true
    }
}
