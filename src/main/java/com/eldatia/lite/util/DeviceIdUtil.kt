package com.eldatia.lite.util

import android.annotation.SuppressLint
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.App
import java.util.UUID

/**
 * Builds a device identifier string. When the ANDROID_ID is non-empty it is used as is. Otherwise
 * the result is "a" + "id" + a random UUID, which is stored in SpCache "DeviceID" under "deviceId"
 * and reused on later calls. "N" is appended in both cases, so ANDROID_ID "abc" gives "abcN".
 */
object DeviceIdUtil {
    @SuppressLint("HardwareIds")
    fun getDeviceId(application: App): String {
        // takeIf turns an empty ANDROID_ID into null, so both null and empty values go to the UUID
        // branch below.
        val androidID = Settings.System.getString(application.contentResolver, Settings.Secure.ANDROID_ID).takeIf { it?.isNotEmpty() == true }
        val builder = StringBuilder()
        androidID?.let {
            builder.append(it)
        } ?: run {
            builder.append("a")
            val spCache = SpCache()
            spCache.init(application, "DeviceID")
            val deviceId = spCache.getCached("deviceId", "")
            var uuid = deviceId
            // A UUID is generated and written only when nothing is cached yet, so once stored the
            // fallback id stays the same for every later call.
            if (TextUtils.isEmpty(deviceId)) {
                uuid = UUID.randomUUID().toString()
                spCache.putCached("deviceId", uuid)
            }
            Log.e("getDeviceId : ", uuid)

            if (!TextUtils.isEmpty(uuid)) {
                builder.append("id").append(uuid)
                Log.e("getDeviceId : ", builder.toString())
            }
        }
        builder.append("N")
        return builder.toString()
    }
}
