package com.eldatia.lite.util

import android.util.Log
import app.api.ApiClient
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds two SIM flags and combines them with a version check and a cached install-source value.
 * The version check compares App.remoteVersion with "1.0.1", and the install-source value is the
 * "EvaUserSourceInfo" entry in SpCache.
 */
object UserUtil {

    var simAllowed = false

    var simBlocked = false

    /**
     * A state of 1 sets simAllowed and any other value clears it. The device id is uploaded only
     * when the version matches, fire-and-forget on GlobalScope.
     */
    fun addSim(state: Int) {
        simAllowed = state == 1
        if (isVersionMatch()) {
            val params: MutableMap<String, Any> = mutableMapOf()
            params["serialNumber"] = DeviceIdUtil.getDeviceId(App.app)
            GlobalScope.launch {
                flow {
                    emit(ApiClient.api.addPhoneSerial(body = params))
                }.flowOn(Dispatchers.IO).catch {
                    // Failures are ignored
                }.collect {
                }
            }
        }
    }

    fun isUnverifiedUser(): Boolean {
        // Example: remoteVersion "1.0.2", cached "mtrue", simAllowed true and simBlocked false
        // make this false and isVerifiedUser true. With the same state but no cached entry, this
        // returns true.
        return (!isVersionMatch() && isEvaUser(App.app) && !simAllowed && !simBlocked)
                || (!isVersionMatch() && !isEvaUser(App.app) && !simBlocked)
    }

    fun isVerifiedUser(): Boolean {
        // A matching version makes this true no matter what the SIM flags or the cached value
        // hold.
        return (isVersionMatch()
                || (!isVersionMatch() && isEvaUser(App.app) && simAllowed))
                || (!isVersionMatch() && simBlocked)
    }

    fun isVersionMatch(): Boolean {
        Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
        return App.remoteVersion == "1.0.1"
    }

    private fun isEvaUser(application: App): Boolean {
        val cache = SpCache()
        cache.init(application, "EvaUserSourceInfo")
        // A missing entry defaults to "mfalse" and gives false, while any other stored value
        // counts as true.
        return "mfalse" != cache.getCached("EvaUserSourceInfo", "mfalse")
    }
}
