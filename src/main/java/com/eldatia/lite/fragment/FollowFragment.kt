/*
 * Shows a paged, pull-to-refresh list of UserBrief entries in a one-column grid. initViews sets up
 * the adapter, its two click handlers and the refresh layout. It then calls autoRefresh so the
 * first load starts at once. Pull-down goes through onRefresh and pull-up through onLoadMore. Each
 * sets page and refreshing, then runs requestData in a coroutine tied to the fragment's lifecycle.
 */
package com.eldatia.lite.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.FollowAdapter
import com.eldatia.lite.databinding.FollowBinding
import com.eldatia.lite.R
import com.eldatia.lite.bean.UserBrief
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch
import ui.BindingFragment

class FollowFragment : BindingFragment<FollowBinding>(), OnRefreshLoadMoreListener {
    /**
     * Handed to FollowAdapter by reference in initViews, so the adapter shows whatever this list
     * holds.
     */
    val items = ArrayList<UserBrief>()

    /**
     * True for a reload from page 1 and false for a next-page load. onRefresh and onLoadMore set
     * it before requestData is launched.
     */
    var refreshing = true
    var page = 1
    var adapter: FollowAdapter? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun initViews() {
        adapter = FollowAdapter(items)
        adapter?.onFollowButtonClick = UnfollowClick(this)
        adapter?.onStreamerClick = OpenDetailClick(this)

        binding.rv.adapter = adapter
        // A span count of 1 gives one item per row.
        binding.rv.layoutManager = GridLayoutManager(requireContext(), 1)

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()))
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        binding.refreshLayout.autoRefresh()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FollowBinding {
        // Inflated without a parent, so the root is the SmartRefreshLayout itself. It is passed as
        // both the binding root and its refreshLayout.
        val view = layoutInflater.inflate(R.layout.fragment_follow, null, false)

        val rv = view.findViewById<RecyclerView>(R.id.rv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv))
        val refreshLayout = view as SmartRefreshLayout

        return FollowBinding(refreshLayout, rv, refreshLayout)
    }

    // Load the next page
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page numbers start at 1. After a refresh page is 1, so the first load-more moves it to
        // 2.
        page += 1
        refreshing= false
        lifecycleScope.launch {
            requestData()
        }
    }

    // Reload from the first page
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        refreshing = true
        // Launched on lifecycleScope, so the load is cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            requestData()
        }
    }

}
