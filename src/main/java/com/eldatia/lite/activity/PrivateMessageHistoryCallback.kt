/*
 * Handles one page of private-chat history returned by the RongIM client. It ends the
 * pull-to-refresh animation, moves the paging anchor and appends the page to the activity's
 * message list. It also collects ids of private image and video works found in message extras. The
 * collected ids go out as one comma-separated unlock request, then the adapter is redrawn and the
 * conversation's unread status is cleared.
 */
package com.eldatia.lite.activity

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.bean.AliWorksMedia
import com.eldatia.lite.msgtype.VideoMessageContent
import com.google.gson.Gson
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import kotlinx.coroutines.launch

/**
 * 历史消息
 */
class PrivateMessageHistoryCallback(private val activity: MessageDetailActivity) : RongIMClient.ResultCallback<Any>() {

    override fun onSuccess(uiMessages: Any?) {
        // A result that is not a List throws on this cast. A null result only ends the refresh,
        // skipping everything below.
        @Suppress("UNCHECKED_CAST") val uiMessage = uiMessages as List<Message>?
        activity.binding.refreshLayout.finishRefresh()
        Log.i("rongIm", "获取到本地消息，size = ${uiMessage?.size}")
        if (uiMessage != null) {
            val message = uiMessage.lastOrNull()
            if (message != null) {
                // The last (oldest) returned message becomes the anchor for the next pull. An empty page
                // leaves the anchor unchanged.
                activity.lastMessageId = message.messageId
            }

            activity.messages.addAll(uiMessage)
            uiMessage.forEach { message ->
                val msgContent = message.content
                when (msgContent) {
                    is ImageMessage -> {
                        // Only a message whose userInfo extra parses to an AliWorksMedia with
                        // isPrivate equal to 1 contributes an id. Otherwise return@forEach moves
                        // on to the next message.
                        if (msgContent.userInfo == null) {
                            return@forEach
                        }
                        // Gson returns null for a null or empty extra, which the check below
                        // skips.
                        val mediaBean = Gson().fromJson(msgContent.userInfo.extra, AliWorksMedia::class.java)
                        if (mediaBean == null || mediaBean.isPrivate != 1) {
                            return@forEach
                        }
                        activity.uniqueMessages.add(mediaBean.id)
                    }
                    is VideoMessageContent -> {
                        if (msgContent.userInfo == null) {
                            return@forEach
                        }
                        val mediaBean = Gson().fromJson(msgContent.userInfo.extra, AliWorksMedia::class.java)
                        if (mediaBean == null || mediaBean.isPrivate != 1) {
                            return@forEach
                        }
                        activity.uniqueMessages.add(mediaBean.id)
                    }
                    else -> {

                    }
                }
            }
            // uniqueMessages lives on the activity and is not cleared here, so the joined string
            // can also carry ids gathered from earlier pages. For example, ids 7 and 9 give "7,9".
            val idsString: String = activity.uniqueMessages.joinToString(",")
            // When no private works were collected, no unlock request is made.
            if (idsString.isNotBlank()) {
                activity.lifecycleScope.launch {
                    activity.clientWorksUnlock(idsString)
                }
            }
            activity.adapter.notifyDataSetChanged()
            //设置单聊所有消息为已读
            RongIMClient.getInstance().clearMessagesUnreadStatus(
                Conversation.ConversationType.PRIVATE,
                activity.targetId,
                ClearUnreadResultCallback()
            )
        }
    }

    /**
     * On failure only the refresh indicator stops. The messages and the anchor stay unchanged.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        Log.i("rongIm", "获取到本地消息失败，errorCode = ${errorCode?.message}")
        activity.binding.refreshLayout.finishRefresh()
    }
}
