/*
 * Shows a two-column grid of feed cards fetched page by page, 30 at a time, from one of two feed
 * endpoints chosen by the fragment's type argument, and starts video calls from those cards.
 * Pull-down refresh and pull-up load-more both go through requestData, whose flow runs the network
 * call on IO and hands the response to RequestDataCollector. That collector appends cards to the
 * shared items list and advances page. Refresh must reset page and items before the request, since
 * the collector only appends. openVideoTalk checks the room's count before calling IMMessageSender
 * through VideoTalkCollector.
 */
package com.eldatia.lite.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.ApiClient
import adapters.DiscoverAdapter
import com.eldatia.lite.App
import com.eldatia.lite.R
import com.eldatia.lite.activity.StoreActivity
import com.eldatia.lite.bean.FeedCard
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.ObjectResponse
import com.eldatia.lite.bean.PageResult
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.util.IMMessageSender
import com.eldatia.lite.util.UserUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import ui.BindingFragment
import params.VideoTalkParams
import com.eldatia.lite.databinding.FragmentDiscoverBinding

class DiscoverFragment : BindingFragment<FragmentDiscoverBinding>(), OnRefreshLoadMoreListener {

    /**
     * Selects the feed: 0 for hot streamers, 1 for news. Any other value makes requestData emit
     * nothing.
     */
    private var type: Int = DEFAULT_TYPE

    var coinHintDialog: CoinHintDialog? = null

    private lateinit var rvAdapter: DiscoverAdapter
    /**
     * The adapter holds this same list, so each change here is followed by notifyDataSetChanged.
     */
    val items = ArrayList<FeedCard>()
    /**
     * Next 1-based page to request. It is reset to 1 on refresh and incremented after every
     * successful response, even an empty one.
     */
    private var page: Int = 1

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun initViews() {
        // Requires an arguments bundle, because without one the !! throws. A bundle that lacks
        // "type" gives 0.
        type = arguments?.getInt("type")!!
        coinHintDialog = CoinHintDialog(requireContext()).also {
            it.onConfirm = {
                startActivity(Intent(requireContext(), StoreActivity::class.java))
            }
        }
        binding.rv.layoutManager = GridLayoutManager(requireContext(), 2)
        rvAdapter = DiscoverAdapter(items)
        rvAdapter.itemClickListener = DiscoverBehaviorHandler(this)
        binding.rv.adapter = rvAdapter
        // 下拉刷新
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(context))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(context))
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // Starts the first load: autoRefresh triggers onRefresh, so requestData(true) runs once
        // the view is set up.
        binding.refreshLayout.autoRefresh()
    }

    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentDiscoverBinding {
        // Builds the binding by hand. The root must be a SmartRefreshLayout, which serves as both
        // root and refreshLayout, and a missing rv child throws.
        val view = layoutInflater.inflate(R.layout.fragment_discover2, viewGroup, false)
        val rv = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv))
        val layout = view as SmartRefreshLayout
        return FragmentDiscoverBinding(layout, rv, layout)
    }

    private inner class RequestDataCollector : FlowCollector<ObjectResponse<PageResult<FeedCard>>> {
        override suspend fun emit(value: ObjectResponse<PageResult<FeedCard>>) {
            if (value.success == true) {
                // Null or empty pageData adds nothing, but page still advances, so the next
                // load-more asks for the following page.
                if (!value.`object`?.pageData.isNullOrEmpty()) {
                    items.addAll(value.`object`?.pageData!!)
                }
                page++
                rvAdapter.notifyDataSetChanged()
            } else {
                // On failure page is left unchanged, so the next load-more requests the same page
                // again.
                Toast.makeText(requireContext(), value.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData(true)
    }

    private fun requestData(isRefresh: Boolean) {
        if (isRefresh) {
            // Clearing happens before launch so the collector's appends start from an empty list.
            // The flow reads page only when it runs, so it sees 1.
            page = 1
            items.clear()
            rvAdapter.notifyDataSetChanged()
        }
        lifecycleScope.launch {
            flow {
                val pageIndex = page
                val locales = App.Companion.app.resources.configuration.locales
                // For example, language en and country US give en-US. With no locales the tag is
                // en.
                val tag = if (locales.size() > 0) locales[0].language + "-" + locales[0].country else "en"
                // Any type other than 0 or 1 returns from the flow without emitting. The collector
                // is then skipped, but onCompletion still stops the indicator.
                val response = when (type) {
                    0 -> {
                        // Verified users and users in neither state share one endpoint. Only
                        // unverified users get the V3 variant.
                        when {
                            UserUtil.isVerifiedUser() -> ApiClient.api.getHotStreamers(pageIndex, 30, tag)
                            UserUtil.isUnverifiedUser() -> ApiClient.api.getHotStreamersV3(pageIndex, 30, tag)
                            else -> ApiClient.api.getHotStreamers(pageIndex, 30, tag)
                        }
                    }

                    1 -> {
                        when {
                            UserUtil.isVerifiedUser() -> ApiClient.api.getNewsV2(pageIndex, 30, tag)
                            UserUtil.isUnverifiedUser() -> ApiClient.api.getNewsV3(pageIndex, 30, tag)
                            else -> ApiClient.api.getNewsV2(pageIndex, 30, tag)
                        }
                    }

                    else -> return@flow
                }
                emit(response)
            }.flowOn(Dispatchers.IO).catch {
                Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
            }.onCompletion {
                if (isRefresh) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
            }.collect(RequestDataCollector())
        }
    }

    /**
     * The loading indicator wraps the room-count request. Because onCompletion comes before catch,
     * it dismisses on failure too.
     */
    fun openVideoTalk(params: VideoTalkParams, bean: FeedCard) {
        lifecycleScope.launch {
            flow {
                emit(ApiClient.api.getRoomCount(params.roomID))
            }.flowOn(Dispatchers.IO).onStart {
                showLoading()
            }.onCompletion {
                dismissLoading()
            }.catch {
                Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
            }.collect(VideoTalkCollector(bean))
        }
    }

    private inner class VideoTalkCollector(private val bean: FeedCard) : FlowCollector<MapResponse<Map<String, Int>>> {
        override suspend fun emit(value: MapResponse<Map<String, Int>>) {
            if (value.success == true) {
                // Reads object["response"]["count"]. A missing response or count is treated as
                // free. For example, count 1 starts the call and count 2 shows streamer_busy.
                val response = value.`object`?.get("response") as Map<*, *>?
                val count = response?.get("count") as Int?
                if (count == null || count <= 1) {
                    // bean.id and bean.name must be non-null, or !! throws.
                    IMMessageSender.startVideoTalk(requireContext(), bean.id!!, bean.name!!, bean.price, bean.profilePhoto, lifecycleScope)
                } else {
                    Toast.makeText(requireContext(), R.string.streamer_busy, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(requireContext(), value.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs on both hiding and showing, and each time resets to page 1 through onRefresh.
        binding.refreshLayout.autoRefresh()
    }
}
