package com.eldatia.lite.util

import android.util.Log
import org.greenrobot.eventbus.EventBus
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * Logs each send stage under the tag "rongIm". Once a message is stored locally, it posts the
 * string event "obtain_message_list" on the default EventBus so subscribers can reload the message
 * list.
 */
class MessageSendCallback : IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message) {
        Log.i("rongIm", "发送消息存储在数据库中")
        EventBus.getDefault().post("obtain_message_list")
    }

    override fun onSuccess(message: Message) {
        Log.i("rongIm", "发送消息成功")
    }

    override fun onError(message: Message, errorCode: RongIMClient.ErrorCode?) {
        Log.i("rongIm", "发送消息出错，errorCode = ${errorCode?.value}")
    }
}
