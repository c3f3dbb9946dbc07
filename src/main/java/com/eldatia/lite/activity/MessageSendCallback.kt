/*
 * Handles an image send for the message detail screen. When the SDK attaches the message, it is
 * added to the list, shown and scrolled to, and an event string is posted on the default EventBus.
 * Progress and errors are ignored.
 */
package com.eldatia.lite.activity

import android.util.Log
import org.greenrobot.eventbus.EventBus
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class MessageSendCallback(
    private val activity: MessageDetailActivity,
) : RongIMClient.SendImageMessageCallback() {

    override fun onProgress(message: Message, progress: Int) {}

    override fun onSuccess(message: Message) {
        Log.i("rongIm", "发送消息存储在数据库中")
    }

    override fun onAttached(message: Message) {
        // Index 0 here must match notifyItemInserted(0), so the adapter and its list stay in step.
        activity.messages.add(0, message)
        activity.adapter.notifyItemInserted(0)
        activity.binding.messageRecyclerView.scrollToPosition(0)
        org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list")
    }

    override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {}
}
