package com.eldatia.lite.fragment

import androidx.viewbinding.ViewBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.FollowAdapter
import bindings.FollowBinding
import com.eldatia.lite.R
import com.eldatia.lite.bean.UserBrief
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import ui.BindingFragment

/**
 * Paging state for the follow list. items is the list handed to FollowAdapter in initViews; page
 * and refreshing are set by the two refresh callbacks before each request.
 */
class FollowFragment : BindingFragment<ViewBinding>(), q4.f_2 {
    val items = ArrayList<UserBrief>()

    /**
     * True while loading from page 1, false while loading a further page.
     */
    var refreshing = true
    var page = 1
    var adapter: FollowAdapter? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun initViews() {
        adapter = FollowAdapter(items)
        adapter?.onAvatarClick = avatarClickHandler(this)
        adapter?.onFollowClick = followClickHandler(this)

        val viewBinding = binding as FollowBinding
        viewBinding.rv.adapter = adapter
        // A one-column grid lays the items out as a plain list.
        viewBinding.rv.layoutManager = GridLayoutManager(requireContext(), 1)

        viewBinding.refreshLayout.v(k4.a_2(requireContext()))
        viewBinding.refreshLayout.u(i4.a_2(requireContext()))
        viewBinding.refreshLayout.t(this)
        viewBinding.refreshLayout.h()
    }

    /**
     * The layout root is the SmartRefreshLayout itself, so it is passed both as the root and as
     * refreshLayout. A missing rv throws here with its resource name rather than failing later.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): androidx.viewbinding.ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_follow, null, false)

        val rv = view.findViewById<RecyclerView>(R.id.rv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv))
        val refreshLayout = view as SmartRefreshLayout

        return FollowBinding(refreshLayout, rv, refreshLayout)
    }

    // Load the next page
    override fun a(refreshLayout: n4.d_2) {
        // Both fields change before the coroutine starts, so requestData already sees the new
        // page, e.g. page 3 after two loads past the first.
        page += 1
        refreshing= false
        lifecycleScope.launch {
            requestData(this@FollowFragment)
        }
    }

    // Reload from the first page
    override fun b(refreshLayout: SmartRefreshLayout) {
        // Start over at page 1 however far paging had gone.
        page = 1
        refreshing = true
        lifecycleScope.launch {
            requestData(this@FollowFragment)
        }
    }

}
