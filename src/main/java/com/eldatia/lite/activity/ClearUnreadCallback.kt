package com.eldatia.lite.activity

import android.util.Log
import io.rong.imlib.RongIMClient

class ClearUnreadCallback() : RongIMClient.ResultCallback<Boolean>() {
    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        Log.i("rongIm", "清除未读消息失败 code =" + errorCode?.value)
    }

    override fun onSuccess(aBoolean: Boolean?) {
        if (aBoolean != null && aBoolean) {
            org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list")
        }
    }
}
