package com.eldatia.lite.activity

import android.util.Log
import io.rong.imlib.RongIMClient

/** IM connect result for the main screen; the receive listener is set by RongTokenCollector. */
class RongConnectCallback(private val activity: MainActivity) : RongIMClient.ConnectCallback() {
    override fun onSuccess(userId: String?) {
        Log.i("rongIm", "connected as $userId")
        activity.refreshUnreadCount()
    }

    override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
        Log.i("rongIm", "connect failed, code = ${errorCode?.value}")
    }
}
