/*
 * Starts the connection only when a response has success true and a non-null user token, binding
 * RongConnectCallback and MessageReceiveListener to the activity. Any other response is silently
 * dropped.
 */
package com.eldatia.lite.activity

import android.util.Log
import com.eldatia.lite.bean.LoginResult
import com.eldatia.lite.bean.MapResponse
import io.rong.imlib.RongIMClient
import kotlinx.coroutines.flow.FlowCollector

class RongTokenCollector(private val activity: MainActivity) : FlowCollector<MapResponse<LoginResult>> {
    override suspend fun emit(value: MapResponse<LoginResult>) {
        if (value.success == true) {
            var token = value.`object`?.get("user")?.token
            if (token != null) {
                Log.i("MainActivity", "获取融云token")
                RongIMClient.connect(token, RongConnectCallback(activity))
                // The receive listener is registered right after connect, once for each successful
                // emission.
                RongIMClient.setOnReceiveMessageListener(MessageReceiveListener(activity))
            }
        }
    }
}
