/*
 * Receives the SYSTEM conversations that MsgFragment requests on refresh and puts them at the
 * front of the fragment's shared conversations list. A null result or an error only writes to the
 * log.
 */
package com.eldatia.lite.fragment

import android.util.Log
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class SystemConversationCallback(
    private val owner: MsgFragment, // 持有 MsgFragment 的引用
    private val clearSystemOnLoad: Boolean
) : RongIMClient.ResultCallback<Any>() {
    override fun onSuccess(result: Any?) {
        val list = result as List<Conversation>?
        Log.i("rongIm", "获取系统会话列表成功，size = ${list?.size}")
        if (list != null) {
            // When clearSystemOnLoad is set, older SYSTEM entries are removed first so that
            // repeated loads don't leave duplicate copies.
            if (clearSystemOnLoad) {
                owner.conversations.removeAll { it.conversationType == Conversation.ConversationType.SYSTEM }
            }
            owner.conversations.addAll(0, list)
        }
    }
    override fun onError(errorCode: RongIMClient.ErrorCode) {
        Log.i("rongIm", "获取系统会话列表失败，errorCode = ${errorCode.message}")
    }
}
