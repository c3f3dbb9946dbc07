/*
 * Handles one page of system-conversation history. It ends the refresh animation, moves the paging
 * anchor to the last returned message and appends the page. It then redraws the list and marks the
 * system conversation read. A failed pull only ends the animation.
 */
package com.eldatia.lite.activity

import android.util.Log
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class SystemMessageHistoryCallback(private val activity: SystemMessageDetailActivity) : RongIMClient.ResultCallback<Any>() {

    override fun onSuccess(uiMessages: Any?) {
        // A null page skips appending and the unread clear. A result that is not a List throws on
        // this cast.
        @Suppress("UNCHECKED_CAST") val uiMessage = uiMessages as List<Message>?
        activity.binding.srl.finishRefresh()
        Log.i("rongIm", "获取到本地消息，size = ${uiMessage?.size}")
        if (uiMessage != null) {
            val message = uiMessage.lastOrNull()
            if (message != null) {
                // The last (oldest) returned message becomes the anchor for the next pull. An empty page
                // leaves the anchor unchanged.
                activity.lastMessageId = message.messageId
            }
            activity.messages.addAll(uiMessage)
            activity.adapter.notifyDataSetChanged()
            //设置系统会话所有消息为已读
            RongIMClient.getInstance().clearMessagesUnreadStatus(
                Conversation.ConversationType.SYSTEM,
                activity.targetId,
                ClearUnreadResultCallback()
            )
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        Log.i("rongIm", "获取到本地消息失败，errorCode = ${errorCode?.message}")
        activity.binding.srl.finishRefresh()
    }
}
