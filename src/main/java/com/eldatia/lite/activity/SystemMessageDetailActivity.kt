/*
 * Shows the message history of one system conversation, identified by the targetId intent extra.
 * An initial getHistoryMessages call requests up to 100 messages from lastMessageId and hands a
 * non-empty result to SystemMessageHistoryCallback. After that, each pull-to-refresh requests the
 * next 100 from lastMessageId and passes them to adapter.updateData. lastMessageId, messages and
 * adapter form the shared paging state. An empty page or an error turns refresh off, so the pull
 * gesture requests no further pages.
 */
package com.eldatia.lite.activity

import adapters.SystemDetailAdapter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.databinding.ActivitySystemMsgDetail2Binding
import com.scwang.smart.refresh.header.ClassicsHeader
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class SystemMessageDetailActivity : BaseCActivity<ActivitySystemMsgDetail2Binding>() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Null if the launching intent has no targetId extra; it is passed unchanged to every history
     * request.
     */
    var targetId: String? = null

    // 消息列表
    val messages = ArrayList<Message>()

    // 适配器
    lateinit var adapter: SystemDetailAdapter

    // 历史消息的起始ID（-1表示最新）
    var lastMessageId = -1

    override fun initWindow() {
        // 设置全透明状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Content is laid out under the status bar, and LIGHT_STATUS_BAR draws dark status icons
        // over the transparent bar set below.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun createBinding(): ActivitySystemMsgDetail2Binding {
        return ActivitySystemMsgDetail2Binding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        targetId = intent.getStringExtra("targetId")
        // 初始化适配器
        adapter = SystemDetailAdapter(messages)
        // reverseLayout is true, so the adapter's first item is drawn at the bottom and later
        // items stack upward.
        binding.rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        binding.rv.adapter = adapter

        binding.srl.setRefreshHeader(ClassicsHeader(this))
        binding.srl.setOnRefreshListener {
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM,
                targetId,
                lastMessageId,
                100,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(historyMessages: List<Message>?) {
                        // A null or empty page means there is nothing more to load. The spinner is
                        // closed and refresh is disabled so the gesture no longer fires.
                        if (historyMessages.isNullOrEmpty()) {
                            binding.srl.finishRefresh(true)
                            binding.srl.setEnableRefresh(false)
                            return
                        }
                        // The next page starts from the final message's id. For example, if this
                        // page ends with messageId 57, the next pull requests up to 100 messages
                        // from 57.
                        lastMessageId = historyMessages[historyMessages.size - 1].messageId

                        // View.post queues the adapter update onto the UI thread, where
                        // RecyclerView data changes are made.
                        binding.rv.post {
                            adapter.updateData(historyMessages)
                        }

                        binding.srl.finishRefresh(true)
                    }

                    // Any error is handled like an exhausted history: the spinner is closed and
                    // refresh is switched off for this screen.
                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        binding.srl.finishRefresh(true)
                        binding.srl.setEnableRefresh(false)
                    }

                })
        }

        // The first load is issued as soon as the views are set up, with lastMessageId still at
        // its initial value. It does not touch the spinner, since no refresh gesture started it.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM,
            targetId,
            lastMessageId,
            100,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(historyMessages: List<Message>?) {
                    // An empty or failed first load disables pull-to-refresh and leaves the list
                    // empty. A non-empty result is handed to SystemMessageHistoryCallback along
                    // with this activity.
                    if (historyMessages.isNullOrEmpty()) {
                        binding.srl.setEnableRefresh(false)
                        return
                    }
                    SystemMessageHistoryCallback(this@SystemMessageDetailActivity).onSuccess(historyMessages)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    binding.srl.setEnableRefresh(false)
                }

            })
    }
}
