/*
 * Shows the signed-in user's followed streamers as a list loaded in pages of 10, with
 * pull-to-refresh, load-more and an unfollow action. The activity owns the streamers list and
 * hands it to FollowAdapter, so each change is made to that list and then announced with
 * notifyDataSetChanged. initViews wires the adapter and the refresh layout, then starts a refresh
 * that reaches onRefresh through the listener. onRefresh and onLoadMore share page and isRefresh
 * to decide which page to ask for and whether results replace or extend the list.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.Window
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.FollowAdapter
import app.api.ApiClient
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.bean.UserBrief
import com.eldatia.lite.bean.UserListPage
import com.eldatia.lite.databinding.ActivityFollowBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class FollowActivity : BaseCActivity<ActivityFollowBinding>(),
    OnRefreshLoadMoreListener {
    /**
     * Next page number to request, starting at 1; only onLoadMore moves it past 1, and only
     * onRefresh sets it back to 1.
     */
    private var page = 1

    /**
     * Passed by reference to FollowAdapter, so the adapter sees every clear, add and remove made
     * here.
     */
    private val streamers = arrayListOf<UserBrief>()
    private var adapter: FollowAdapter? = null

    /**
     * Tells the shared collect and completion logic whether results replace the list (true) or are
     * appended (false).
     */
    private var isRefresh = true

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        isRefresh = true
        lifecycleScope.launch {
            // The API call runs on the IO dispatcher; catch turns a thrown error into a toast, so
            // collect only ever receives a response.
            flow {
                emit(ApiClient.api.getFollowList(page, 10, null, null))
            }
            .flowOn(Dispatchers.IO)
                .catch {
                    showToast(it.message)
                }
                .onCompletion {
                    val srl = binding.srl
                    // onCompletion runs after both success and error, so the refresh spinner stops
                    // even when the request throws.
                    if (page == 1) srl.finishRefresh() else srl.finishLoadMore()
                }
                .collect {
                    if (it.success == true) {
                        // A null object, a missing "streamers" entry or a null list all yield a
                        // null list, which is handled like an empty page.
                        val list = (it.`object`?.get("streamers") as UserListPage?)?.list
                        // An empty page leaves the current items as they are, except on a refresh,
                        // which then empties the list.
                        if (!list.isNullOrEmpty()) {
                            Log.i("FollowActivity", "size=" + list.size + " name=" + list[0].name)
                            if (isRefresh) {
                                binding.srl.finishRefresh()
                                streamers.clear()
                            } else {
                                binding.srl.finishLoadMore()
                            }
                            streamers.addAll(list)
                            adapter?.notifyDataSetChanged()
                        } else if (isRefresh) {
                            streamers.clear()
                            adapter?.notifyDataSetChanged()
                        }
                    } else {
                        showToast(it.message)
                    }
                }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter moves forward before the request, so page 2 is the first one fetched after a
        // refresh. For example, after a refresh and two load-mores, page is 3. A failed request
        // steps it back, so the same page is asked again.
        ++page
        isRefresh = false
        lifecycleScope.launch {
            flow {
                emit(ApiClient.api.getFollowList(page, 10, null, null))
            }
            .flowOn(Dispatchers.IO)
                .catch {
                    // Rolls back the increment made before the request, so a thrown error does not
                    // skip a page.
                    page--
                    showToast(it.message)
                }
                .onCompletion {
                    val srl = binding.srl
                    // isRefresh is false here, so this finishes the load-more footer whether the
                    // request succeeded or threw.
                    if (isRefresh) srl.finishRefresh() else srl.finishLoadMore()
                }
                .collect {
                    if (it.success == true) {
                        val list = (it.`object`?.get("streamers") as UserListPage?)?.list
                        // A successful but empty page leaves both the items and the advanced page
                        // counter unchanged.
                        if (!list.isNullOrEmpty()) {
                            Log.i("FollowActivity", "size=" + list.size + " name=" + list[0].name)
                            if (isRefresh) {
                                binding.srl.finishRefresh()
                                streamers.clear()
                            } else {
                                binding.srl.finishLoadMore()
                            }
                            streamers.addAll(list)
                            adapter?.notifyDataSetChanged()
                        }
                    } else {
                        // A failure reported by the server also rolls the page back, like a thrown
                        // error does.
                        page--
                        showToast(it.message)
                    }
                }
        }
    }

    override fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout extends under the status bar, and the light status bar flag switches to dark
        // icons so they stay visible on the transparent bar set next.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        //设置屏幕只能竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun createBinding(): ActivityFollowBinding {
        return ActivityFollowBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener(ActivityClickListener(this, 2))
        adapter = FollowAdapter(streamers)
        // Opens the detail screen for the tapped streamer.
        adapter?.onStreamerClick = {
            DetailActivity.Launcher.start(this@FollowActivity, it)
        }
        // Unfollows on the server first; the row is removed only after the response reports
        // success.
        adapter?.onFollowButtonClick = { streamerID ->
            lifecycleScope.launch {
                flow {
                    emit(ApiClient.api.unfollowStreamer(streamerID))
                }
                .flowOn(Dispatchers.IO)
                    .onStart { showDialog() }
                    .onCompletion { dismissDialog() }
                    .catch { showToast(it.message) }
                    .collect { response ->
                        if (response.success == true) {
                            // Matches by id and removes only the first match; if the item is
                            // already gone, nothing changes.
                            val list = streamers.filter { it.id == streamerID }
                            if (list.isNotEmpty()) {
                                streamers.remove(list.first())
                                adapter?.notifyDataSetChanged()
                            }
                        } else {
                            showToast(response.message)
                        }
                    }
            }
        }
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(this)

        binding.srl.setRefreshHeader(ClassicsHeader(this))
        binding.srl.setRefreshFooter(ClassicsFooter(this))
        binding.srl.setOnRefreshLoadMoreListener(this)
        // Starts the first refresh, which calls onRefresh through the listener set above and loads
        // page 1.
        binding.srl.autoRefresh()
    }
}
