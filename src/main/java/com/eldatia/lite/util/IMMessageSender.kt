package com.eldatia.lite.util

import com.eldatia.lite.showToast

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.MainActivity
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.msgtype.GiftMessageContent
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.CommandMessage
import io.rong.message.TextMessage
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Builds Rong IM messages for private conversations and sends them through RongIMClient. Gift and
 * text messages carry a UserInfo for the local user built from UserPreferences, with the id
 * prefixed by "client_". Their results go to the caller's callback. Hangup commands go to
 * "streamer_<id>" and report to one shared MessageSendCallback. startVideoTalk launches a streamer
 * check only once, guarded by UserPreferences.storeVersion.
 */
object IMMessageSender {

    /**
     * Shared by every hangup command. It keeps no per-message state, so a single instance is
     * enough.
     */
    private val sendCallback = MessageSendCallback()


    /**
     * The push text is built from the sender's nickname and the gift name, and the fixed English
     * string is passed as the push data.
     */
    fun sendGiftMessage(
        context: Context,
        gift: GiftItem,
        giftCount: Int,
        targetId: String,
        callback: IRongCallback.ISendMessageCallback
    ) {
        val conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
        val pushContent =
            UserPreferences.getInstance(context).nickname + " gave you a " + gift.name

        val messageContent = GiftMessageContent.obtain(gift, giftCount)
        val senderId =
            "client_" + UserPreferences.getInstance(context).id
        // A null avatar gives a null portrait Uri, so the UserInfo is still built.
        messageContent.setUserInfo(
            UserInfo(
                senderId, UserPreferences.getInstance(context).nickname,
                UserPreferences.getInstance(context).head
                    ?.let { Uri.parse(it) }
            )
        )

        val message = Message.obtain(
            targetId, conversationType,
            messageContent
        )
        RongIMClient.getInstance().sendMessage(
            message,
            pushContent,
            "Someone gave you a gift",
            callback
        )
    }

    /**
     * For streamerId 42 the target is "streamer_42" and the payload is
     * {"streamerId":42,"customerId":<own id>}, sent with no push content.
     */
    fun sendHangupCommand(context: MainActivity, streamerId: Long) {
        val conversationType = Conversation.ConversationType.PRIVATE
        val data: MutableMap<String, Any> = mutableMapOf("streamerId" to streamerId)
        data["customerId"] = UserPreferences.getInstance(context).id
        val message = CommandMessage.obtain("hangup", JSONObject(data).toString())
        val uiMessage = Message.obtain(
            "streamer_$streamerId",
            conversationType,
            message
        )
        RongIMClient.getInstance().sendMessage(
            uiMessage,
            null,
            null,
            sendCallback
        )

    }


    fun sendTextMessage(
        context: Context,
        content: String,
        targetId: String,
        callback: IRongCallback.ISendMessageCallback
    ) {
        // Empty or whitespace-only input shows a toast and returns before any message is built or
        // sent.
        if (content.isBlank()) {
            showToast(context, R.string.say_something)
            return
        }

        val conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
        val messageContent: MessageContent = TextMessage.obtain(content)
        // For nickname "Ann" and content "hi" this gives "Ann:hi". It is passed as both the push
        // content and the push data.
        val pushContent =
            UserPreferences.getInstance(context).nickname + ":" + content
        val senderId =
            "client_" + UserPreferences.getInstance(context).id
        messageContent.setUserInfo(
            UserInfo(
                senderId, UserPreferences.getInstance(context).nickname,
                UserPreferences.getInstance(context).head
                    ?.let { Uri.parse(it) }
            )
        )
        val message = Message.obtain(
            targetId, conversationType,
            messageContent
        )
        RongIMClient.getInstance().sendMessage(message, pushContent, pushContent, callback)
    }

    fun startVideoTalk(
        context: Context,
        streamerId: Long,
        streamerName: String,
        coinPrice: Int,
        streamerPhoto: String?,
        scope: LifecycleCoroutineScope
    ) {
        // Runs only while storeVersion is not 2, and sets it to 2 before launching the check.
        // Later calls do nothing until storeVersion is changed elsewhere.
        if (UserPreferences.storeVersion != 2) {
            val streamId = streamerId.toString()
            val onStreamerAvailable = SendVideoTalkCallback(
                streamerId,
                streamerName,
                context,
                coinPrice,
                streamerPhoto,
                null
            )
            UserPreferences.storeVersion = 2
            Log.i("httpClient", "imutilstatus = ${UserPreferences.storeVersion}")
            // The check runs in the caller's lifecycle scope, so it is cancelled together with
            // that scope.
            scope.launch {
                IMUtils.checkStreamerInfo(streamId, context, onStreamerAvailable)
            }
        }
    }
}
