/*
 * Send callback for a Rong IM message from MessageDetailActivity. Once the message is stored
 * locally, it is added to the front of the activity's message list, shown at the top of the
 * recycler view and announced over EventBus; success and errors are only logged.
 */
package com.eldatia.lite.activity;

import android.util.Log;

import androidx.annotation.Nullable;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public final class MessageSaveCallback implements IRongCallback.ISendMessageCallback {

    public final MessageDetailActivity activity;

    public MessageSaveCallback(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached(Message message) {
        Log.i("rongIm", "发送消息存储在数据库中");
        // A null message leaves the list, adapter and scroll position untouched.
        if (message != null) {
            // Index 0 holds the newest entry, so the insert notice and the scroll both target
            // position 0 to match.
            activity.messages.add(0, message);
            activity.getAdapter().notifyItemInserted(0);
            activity.getBinding().messageRecyclerView.scrollToPosition(0);
            org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list");
        }
    }

    @Override
    public void onSuccess(Message message) {
        Log.i("rongIm", "发送消息成功");
    }

    @Override
    public void onError(Message message, @Nullable RongIMClient.ErrorCode errorCode) {
        Log.i("rongIm", "发送消息出错，errorCode = " + (errorCode != null ? errorCode.getValue() : null));
    }
}
