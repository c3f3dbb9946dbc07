/*
 * Acts for VideoTalkActivity both as the SVGA gift-animation listener and as the callback for
 * sending IM messages. A finished animation is stopped and hidden. A stored outgoing message is
 * put at the top of messageList and scrolled into view. Send results are only logged.
 */
package com.eldatia.lite.activity

import android.util.Log
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class GiftAnimationCallback(private val activity: VideoTalkActivity) : SVGACallback, IRongCallback.ISendMessageCallback {

    override fun onFinished() {
        // The view's own clearsAfterStop setting decides whether the last frame is cleared.
        activity.binding.giftSvga.stopAnimation(activity.binding.giftSvga.clearsAfterStop)
        activity.binding.giftSvga.visibility = View.GONE
    }

    //发送消息存储在数据库中
    override fun onAttached(message: Message?) {
        Log.i("rongIm", "发送消息存储在数据库中")
        message ?: return
        // Rewrites the target id from the streamer_ prefix to client_, so streamer_42 becomes
        // client_42.
        message.targetId = message.targetId.replace("streamer_", "client_")
        activity.messageList.add(0, message)
        activity.imAdapter.notifyItemInserted(0)
        // The extra change with payload 100 allows a partial rebind of the row that was just
        // inserted.
        activity.imAdapter.notifyItemChanged(0, 100)
        activity.binding.videoMsgRecycler.smoothScrollToPosition(0)
        // Posts a plain string event so that subscribers to that string refresh the message list.
        org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list")
    }

    /**
     * Left empty; only onFinished reacts.
     */
    override fun onPause() {

    }

    override fun onRepeat() {

    }

    override fun onSuccess(message: Message?) {
        Log.i("rongIm", "发送消息成功")
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        Log.i("rongIm", "发送消息出错，errorCode = ${errorCode?.value}")
    }
}
