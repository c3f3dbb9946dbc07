/*
 * Each pull-to-refresh asks the RongIM client for up to 100 system messages of targetId, starting
 * at the activity's lastMessageId. SystemMessageHistoryCallback appends them and moves that anchor
 * for the next pull.
 */
package com.eldatia.lite.activity

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class SystemMessageRefreshListener(private val activity: SystemMessageDetailActivity) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.SYSTEM, activity.targetId, activity.lastMessageId, 100,
            SystemMessageHistoryCallback(activity) as RongIMClient.ResultCallback<List<Message>>
        )
    }

}
