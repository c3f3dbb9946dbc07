package com.eldatia.lite.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.App
import com.eldatia.lite.UserUtil as InstallSourceUtil

/**
 * Listener for the Play Install Referrer connection. On OK it reads the referrer string and caches
 * it in SpCache "installReferrer" under "referrer". When InstallSourceUtil.isFromGooglePlay
 * returns false, it also writes "mtrue" into the "EvaUserSourceInfo" cache, which
 * util.UserUtil.isEvaUser reads later. The connection is closed after the setup result is handled.
 */
class InstallReferrerHelper(
    private val installReferrerClient: InstallReferrerClient,
    private val context: Context
) : InstallReferrerStateListener {
    /**
     * endConnection at the end runs for every response code, including codes that no branch here
     * handles.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                try {
                    val referrerDetails: ReferrerDetails = installReferrerClient.getInstallReferrer()
                    val url = referrerDetails.getInstallReferrer()
                    // A null or empty referrer skips all caching, but the referrer is still logged
                    // below.
                    if (!TextUtils.isEmpty(url)) {
                        val spCache = SpCache()
                        spCache.init(context, "installReferrer")
                        spCache.putCached("referrer", url)
                        print("InstallReferrerHelper$url")
                        val app = App.app
                        val setRealUser = !InstallSourceUtil.isFromGooglePlay(context)
                        Log.i("MainActivity", "setRealUser=$setRealUser")
                        // This branch writes only when setRealUser is true, so "mtrue" is the only
                        // value ever stored here. A missing entry is read as "mfalse" by
                        // UserUtil.isEvaUser.
                        val value = if (setRealUser) "mtrue" else "mfalse"
                        if (setRealUser) {
                            SpCache().apply {
                                init(app, "EvaUserSourceInfo")
                                putCached("EvaUserSourceInfo", value)
                            }
                        }
                    }
                    Log.e("InstallReferrerHelper", "referrer:$url")
                } catch (e: Exception) {
                    Log.e("InstallReferrerHelper", e.toString())
                }
            }

            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> Log.e(
                "InstallReferrerHelper",
                "FEATURE_NOT_SUPPORTED"
            )

            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> Log.e(
                "InstallReferrerHelper",
                "SERVICE_UNAVAILABLE"
            )
        }
        installReferrerClient.endConnection()
    }

    /**
     * Only logs the disconnection; no reconnect is attempted.
     */
    override fun onInstallReferrerServiceDisconnected() {
        Log.e("InstallReferrerHelper", "onInstallReferrerServiceDisconnected")
    }
}
