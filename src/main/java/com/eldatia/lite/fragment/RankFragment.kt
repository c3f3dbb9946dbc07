package com.eldatia.lite.fragment

import com.eldatia.lite.App
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.LoginActivity

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.RankAdapter
import com.eldatia.lite.bean.MsgRankBean
import com.eldatia.lite.databinding.FragmentRankBinding
import ui.BindingFragment
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Ranking list with pull-to-refresh only. The data source depends on whether App.remoteVersion is "1.0.1".
 */
class RankFragment : BindingFragment<FragmentRankBinding>(), OnRefreshListener {
    internal lateinit var rankAdapter: RankAdapter
    internal val rankList = arrayListOf<MsgRankBean>()
    companion object{
        private const val placeholderIndex = 0
    }

    override fun initViews() {
        // A follow click toggles following the ranked streamer when logged in, otherwise it
        // opens login.
        rankAdapter = RankAdapter(rankList)
        // 设置点击监听器
        rankAdapter.onFollowClick = { rankBean, position ->
            if (!UserPreferences.getInstance(requireContext()).token.isNullOrBlank()) {
                RankItemClickHandler(this)(rankBean, position)
            } else {
                val intent = Intent(context, LoginActivity::class.java)
                requireContext().startActivity(intent)
            }
        }
        binding.rvRank.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRank.adapter = getRankAdapter()

        binding.srl.setRefreshHeader(ClassicsHeader(context))
        binding.srl.apply {
            setEnableLoadMore(false)
            setOnRefreshListener(this@RankFragment)
            autoRefresh()
            Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
            // Refresh is enabled by the same App.remoteVersion check that picks the data source in onRefresh.
            if (App.remoteVersion != "1.0.1") {
                setEnableRefresh(true)
            }else{
                setEnableRefresh(false)
            }
        }
        // 添加滑动监听器
        binding.rvRank.addOnScrollListener(RankScrollListener(this))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
        // When App.remoteVersion is not "1.0.1", the rank comes from User in the order returned. Otherwise
        // the hot list is ranked by coins descending (hotRankJob).
        if (App.remoteVersion != "1.0.1") {
            obtainRankJob()
        }else{
            hotRankJob()
        }
    }

    private fun getRankAdapter(): RankAdapter {
        return rankAdapter
    }
    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): FragmentRankBinding {
        // Inflated without a parent. With attachToRoot false, adding the view is left to the
        // fragment.
        return FragmentRankBinding.inflate(layoutInflater, null, false)
    }
}
