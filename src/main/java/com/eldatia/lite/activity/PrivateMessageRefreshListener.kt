package com.eldatia.lite.activity

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class PrivateMessageRefreshListener(private val activity: MessageDetailActivity) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pulls private history with targetId starting from lastMessageId, at most 100 per pull.
        // The callback moves lastMessageId on for the next pull.
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.PRIVATE, activity.targetId, activity.lastMessageId, 100,
            PrivateMessageHistoryCallback(activity) as RongIMClient.ResultCallback<List<Message>>
        )
    }

}
