package com.eldatia.lite.fragment

import com.eldatia.lite.App

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import adapters.RankAdapter
import com.eldatia.lite.bean.MsgRankBean
import com.eldatia.lite.databinding.FragmentRankBinding
import ui.BindingFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.launch

/**
 * Ranking list with pull-to-refresh only. The data source depends on whether App.remoteVersion is "1.0.1".
 */
class RankFragment : BindingFragment<FragmentRankBinding>(), OnRefreshListener {
    private lateinit var rankAdapter: RankAdapter
    private val rankList = mutableListOf<MsgRankBean>()
    companion object{
        private const val placeholderIndex = 0
    }

    override fun initViews() {
        // A follow click opens a PRIVATE chat with the ranked user when logged in, otherwise it
        // opens login.
        rankAdapter = RankAdapter(rankList)
        // 设置点击监听器
        rankAdapter.setOnFollowClickListener { rankBean, position ->
            if (User.getInstance().isLogin()) {
                startActivity(
                    Intent(requireContext(), ChatActivity::class.java).putExtra("conversationId",
                        rankBean.userId.toString()
                    ).putExtra("conversationType", Conversation.ConversationType.PRIVATE.name)
                )
            } else {
                val intent = Intent(context, LoginActivity::class.java)
                requireContext().startActivity(intent)
            }
        }
        binding.rvRank.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRank.adapter = getRankAdapter()

        binding.srl.setRefreshHeader(k4.a_2(context))
        binding.srl.apply {
            c0 = true
            G = false
            setOnRefreshListener(this@RankFragment)
            h()
            Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
            // F follows the same App.remoteVersion check that picks the data source in onRefresh.
            if (App.remoteVersion != "1.0.1") {
                F = true
            }else{
                F = false
            }
        }
        // 添加滑动监听器
        binding.rvRank.addOnScrollListener(RankScrollListener(this))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
        // When App.remoteVersion is not "1.0.1", the rank comes from User in the order returned. Otherwise
        // getShRank is used and sorted by coins descending here.
        if (App.remoteVersion != "1.0.1") {
            // lifecycleScope runs on the main thread, so the adapter can be notified directly, and
            // the work is cancelled when the fragment is destroyed.
            lifecycleScope.launch {
                obtainRank()
            }
        }else{
            lifecycleScope.launch {
                rankSh()
            }
        }
    }

    private suspend fun rankSh() {
        val shRank = Api.getInstance().getShRank()
        // Clears only after the request returns, so if getShRank throws, the previous list stays
        // shown.
        rankList.clear()
        // 降序排列
        val sortedList = shRank.sortedWith(CoinComparator<MsgRankBean>())
        rankList.addAll(sortedList)
        rankAdapter.notifyDataSetChanged()

    }
    private fun getRankAdapter(): RankAdapter {
        return rankAdapter
    }
    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): ViewBinding {
        // Inflated without a parent. With attachToRoot false, adding the view is left to the
        // fragment.
        return FragmentRankBinding.inflate(layoutInflater, null, false)
    }

    private suspend fun obtainRank() {
        User.getInstance().obtainRank().apply {
            rankList.clear()
            rankList.addAll(this)
            rankAdapter.notifyDataSetChanged()
        }
    }
}
