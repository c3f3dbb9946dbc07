/*
 * Send callback for VideoTalkActivity messages. When the IM library stores an outgoing message,
 * the message is shown at the top of the message list and listeners are told to refresh it. Gift
 * messages also get the streamer's name. Success and errors are only logged.
 */
package com.eldatia.lite.activity

import android.util.Log
import com.eldatia.lite.msgtype.GiftMessageContent
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class VideoTalkSendCallback(private val activity: VideoTalkActivity) : IRongCallback.ISendMessageCallback {

    override fun onAttached(message: Message?) {
        Log.i("rongIm", "发送消息存储在数据库中")
        message ?: return
        // Rewrites the target id from the streamer_ prefix to client_, so streamer_7 becomes
        // client_7.
        message.targetId = message.targetId.replace("streamer_", "client_")
        activity.messageList.add(0, message)
        activity.imAdapter.notifyItemInserted(0)
        activity.binding.videoMsgRecycler.smoothScrollToPosition(0)
        org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list")
        val msgContent = message.content
        // This runs after the row has been inserted and notified, and the !! throws if talkParams
        // is null when a gift message is stored.
        if (msgContent is GiftMessageContent) msgContent.setToStreamerName(activity.talkParams!!.streamerName)
    }

    override fun onSuccess(message: Message?) {
        Log.i("rongIm", "发送消息成功")
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        Log.i("rongIm", "发送消息出错，errorCode = ${errorCode?.value}")
    }
}
