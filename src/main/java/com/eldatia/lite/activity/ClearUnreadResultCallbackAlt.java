package com.eldatia.lite.activity;

import android.util.Log;

import androidx.annotation.Nullable;

import io.rong.imlib.RongIMClient;

public final class ClearUnreadResultCallbackAlt extends RongIMClient.ResultCallback<Boolean> {

    @Override
    public void onSuccess(Boolean response) {
        // "obtain_message_list" is sent only on a true result; null and false are both ignored.
        if (response != null && response) {
            org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list");
        }
    }

    @Override
    public void onError(@Nullable RongIMClient.ErrorCode errorCode) {
        Log.i("rongIm", "清除未读消息失败 code =" + (errorCode != null ? errorCode.getValue() : null));
    }
}
