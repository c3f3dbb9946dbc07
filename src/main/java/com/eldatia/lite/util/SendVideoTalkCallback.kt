/*
 * Opens a video call to a streamer. When invoked, it launches the video talk screen for the
 * current user and the streamer and starts TapCall reporting. It then sends a private message
 * carrying the same call session to the streamer's conversation. The success argument is never
 * read, so every invocation runs all steps.
 */
package com.eldatia.lite.util

import android.content.Context
import android.net.Uri
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.VideoTalkActivity
import com.eldatia.lite.msgtype.VideoTalkMessageContent
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import params.VideoTalkParams

/**
 * Its (Boolean) -> Unit shape matches the result parameter of IMUtils.checkStreamerInfo.
 */
class SendVideoTalkCallback(
    private val streamerID: Long,
    private val streamerName: String?,
    private val context: Context,
    private val cost: Int,
    private val cover: String?,
    private val callBack: IRongCallback.ISendMessageCallback?
) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {
        val callSession = VideoTalkParams(streamerID, streamerName,
            UserPreferences.getInstance(context).id, UserPreferences.getInstance(context).nickname, cost, false, cover, false)
        VideoTalkActivity.VideoTalkLauncher.start(context, callSession)

        EvaLiteEvent.TapCall.beginReporting()

        val conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
        // Ids on both sides get a role prefix. For example, streamer 42 becomes streamer_42 and
        // user 7 is sent as client_7.
        val targetId = "streamer_$streamerID"
        val content = VideoTalkMessageContent.obtain(callSession)
        val senderId =
            java.lang.StringBuilder().append("client_").append(UserPreferences.getInstance(context).id).toString()
        val senderName = UserPreferences.getInstance(context).nickname
        // A null head leaves the portrait null instead of parsing it into a Uri.
        val senderPortrait: Uri? = UserPreferences.getInstance(context).head?.let { Uri.parse(it) }
        content.setUserInfo(UserInfo(senderId, senderName, senderPortrait))
        val message = Message.obtain(targetId, conversationType, content)
        // Both strings go out as push content and push data. A MessageSendCallback handles send
        // results when no callback is given.
        RongIMClient.getInstance().sendMessage(message,
            "You have a Video Talk",
            "You have a Video Talk", callBack ?: MessageSendCallback())
    }
}
