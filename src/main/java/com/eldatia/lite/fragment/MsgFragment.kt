/*
 * Builds a paged conversation list where the refresh and load-more callbacks both go through
 * loadConversations. A refresh resets the paging cursor and clears the list. It can also request
 * SYSTEM conversations through SystemConversationCallback, then asks RongIMClient for a page of 20
 * PRIVATE conversations, using lastSentTime as the paging timestamp. Pages that contain streamer
 * ids are handed to UserInfoLoader together with the fragment itself. Pages without them are
 * appended here directly. conversations and userInfos are the same list instances that
 * ConversationAdapter holds, so they are changed in place and the adapter must be notified
 * afterwards.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.App

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatia.lite.AppConstants
import adapters.ConversationAdapter
import com.eldatia.lite.bean.StreamerInfoBean
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.eldatia.lite.databinding.FragmentMsg2Binding
import com.eldatia.lite.dialog.CoinHintDialog
import ui.BindingFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows PRIVATE conversations paged by sent time. It also shows SYSTEM conversations when App.remoteVersion is
 * not "1.0.1". userInfos runs alongside the private entries.
 */
class MsgFragment : BindingFragment<FragmentMsg2Binding>(), OnRefreshLoadMoreListener {
    lateinit var adapter: ConversationAdapter
    /**
     * Paging cursor: the sentTime of the last conversation of the latest page, reset to 0 on each
     * refresh.
     */
    private var lastSentTime: Long = 0
    /**
     * Holds both SYSTEM and PRIVATE entries and is passed to the adapter by reference, so it must
     * never be reassigned.
     */
    val conversations = ArrayList<Conversation>()
    val userInfos = ArrayList<StreamerInfoBean>()
    lateinit var coinHintDialog : CoinHintDialog
    override fun initViews() {
        coinHintDialog = CoinHintDialog(requireContext()).apply {
            // The lambda can refer to coinHintDialog because it only runs on confirm, after the
            // property has been assigned.
            onConfirm = {
                coinHintDialog.dismiss()
                OpenStoreAction(this@MsgFragment).invoke()
            }
        }
        adapter = ConversationAdapter(conversations,userInfos)
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = adapter
        // 设置点击监听器 (status icon → video call)
        adapter.itemClickListener = VideoCallClickAction(this)
        binding.srl.apply {
            setRefreshHeader(ClassicsHeader(this@MsgFragment.context))
            setRefreshFooter(ClassicsFooter(this@MsgFragment.context))
            setOnRefreshLoadMoreListener(this@MsgFragment)
            // autoRefresh ends up in onRefresh, so the first load starts as soon as the views are
            // set up.
            autoRefresh()
        }


    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadConversations(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadConversations(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(event: String) {
        if (event == "obtain_message_list"){
            loadConversations(true)
            // The AppConstants event is posted as soon as the reload has been requested, before
            // its asynchronous results arrive.
            EventBus.getDefault().post(AppConstants())
        }
    }

    override fun needsEventBus(): Boolean = true
    private fun loadConversations(refresh: Boolean) {
        if (refresh) {
            // The cursor and the list are reset before any request is made, so the new results
            // land in an empty list.
            lastSentTime = 0
            conversations.clear()
            Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
            // SYSTEM conversations are fetched only on refresh, and only when App.remoteVersion differs from
            // "1.0.1".
            if (App.remoteVersion != "1.0.1") {
                // SystemConversationCallback inserts at index 0, so SYSTEM entries end up first
                // whether they arrive before or after the PRIVATE page.
                RongIMClient.getInstance().getConversationList(
                    SystemConversationCallback(this, refresh),
                    Conversation.ConversationType.SYSTEM
                )
            }
        }
        RongIMClient.getInstance().getConversationListByPage(
            object : RongIMClient.ResultCallback<List<Conversation>>() {
                // Both success and error end the refresh and load-more animations.
                override fun onSuccess(list: List<Conversation>?) {
                    Log.i("rongIm", "获取会话列表成功，size = ${list?.size}")
                    // 更新会话列表
                    list?.let {
                        // The last item becomes the cursor for the next load-more, and an empty
                        // page leaves lastSentTime unchanged.
                        val last = list.lastOrNull()
                        if (last != null) {
                            lastSentTime = last.sentTime
                        }
                        val targetIds = mutableListOf<Any>()
                        for (conversation in list) {
                            Log.i("messageFragment", "conversationId=${conversation.targetId}")
                            targetIds.add(conversation.targetId)
                        }
                        // Every "streamer_" substring is removed and ids starting with "client_"
                        // are dropped, so ["streamer_7", "client_3"] gives ids = "7".
                        val strippedIds = mutableListOf<Any>()
                        for (i in targetIds.indices) {
                            strippedIds.add(targetIds[i].toString().replace("streamer_", ""))
                        }
                        val streamerIds = mutableListOf<Any>()

                        for (i in strippedIds.indices) {
                            val id = strippedIds[i].toString()
                            if (!id.startsWith("client_")) {
                                streamerIds.add(strippedIds[i])
                            }
                        }
                        // result is a plain copy of streamerIds, joined with commas below.
                        val result = mutableListOf<Any>()
                        for (i in streamerIds.indices) {
                            result.add(streamerIds[i])
                        }
                        val ids = result.joinToString(",")
                        Log.i("messageFragment", "ids=$ids")
                        if (ids.isNotBlank()) {
                            lifecycleScope.launch {
                                // it is the whole page, client_ conversations included, and is
                                // merged inside a coroutine tied to the fragment's lifecycle.
                                obtainUserInfo(ids,refresh,it)
                            }
                        } else {
                            if (refresh) {
                                // On refresh, PRIVATE entries are removed before appending, while
                                // SYSTEM entries that were already inserted are kept.
                                conversations.removeAll { it.conversationType == Conversation.ConversationType.PRIVATE }
                            }
                            conversations.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    // These run right away, even while the coroutine's profile load for this page
                    // is still pending.
                    binding.srl.finishRefresh()
                    binding.srl.finishLoadMore()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    binding.srl.finishRefresh()
                    binding.srl.finishLoadMore()
                }
            },
            lastSentTime,
            20,
            Conversation.ConversationType.PRIVATE
        )
    }
    companion object{
        private const val placeholderIndex = 0
    }

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): FragmentMsg2Binding {
        // The inflater and group arguments are not used; the fragment's own layoutInflater
        // inflates the layout without a parent.
        return FragmentMsg2Binding.inflate(layoutInflater, null, false)
    }

    /**
     * Loads the streamer profiles for ids and merges the page into the list (UserInfoLoader).
     */
    private suspend fun obtainUserInfo(
        ids: String,
        refresh: Boolean,
        conversations: List<Conversation>
    ) {
        UserInfoLoader(ids, this, refresh, conversations).load()
    }
}
