/*
 * Shows a streamer's detail screen: it reads the streamer id from the launching intent, wires the
 * header buttons and report dialogs, and fills a three-column photo grid inside a pull-to-refresh
 * layout. The activity is its own refresh and load-more listener. Each callback launches
 * requestData in lifecycleScope, and pageFinished closes the matching spinner. The items list is
 * shared by the grid adapter and the photo viewer intent. follow sends a follow request off the
 * main thread and, on success, updates the button, the fan count and the stored following total,
 * then posts a FollowEvent.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import adapters.PhotoAdapter
import app.api.ApiClient
import com.eldatia.lite.bean.StreamerMediaBean
import com.eldatia.lite.bean.UserProfile
import com.eldatia.lite.databinding.ActivityDetail2Binding
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.dialog.ReportDialog
import com.eldatia.lite.dialog.ReportMenuDialog
import events.FollowEvent
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DetailActivity : BaseCActivity<ActivityDetail2Binding>(), OnRefreshLoadMoreListener {
    /**
     * Stays 0 when the intent has no extras, and getLong also returns 0 for a missing key.
     */
    var streamerId: Long = 0
    var gridAdapter: PhotoAdapter? = null
    var streamer: UserProfile? = null
    var reportDialog: ReportDialog? = null
    var reportMenuDialog: ReportMenuDialog? = null
    var coinHintDialog: CoinHintDialog? = null
    var followed = false
    /**
     * The same list is given to PhotoAdapter and read again when a photo is tapped, to build the
     * url list.
     */
    val items = ArrayList<StreamerMediaBean>()
    /**
     * Reset to 1 by onRefresh before each refresh request.
     */
    var page = 1

    override fun initWindow() {
        // Lets content draw behind the status bar, which is made transparent on the next line.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun createBinding(): ActivityDetail2Binding {
        return ActivityDetail2Binding.inflate(layoutInflater)
    }

    override fun initViews() {
        if (intent.extras != null) {
            streamerId = intent.extras!!.getLong("streamer_id")
        }
        // The dialogs are built after streamerId is read so that ReportDialog receives the real id
        // rather than the default 0.
        reportDialog = ReportDialog(this, lifecycleScope).also { it.streamerId = streamerId }
        reportMenuDialog = ReportMenuDialog(this).also { it.listener = DetailReportMenuListener(this) }
        coinHintDialog = CoinHintDialog(this).also { it.onConfirm = StoreStartAction(this) }
        binding.ifvBack.setOnClickListener {
            finish()
        }
        binding.ivMore.setOnClickListener(DetailActionListener(this, 0))
        //关注
        binding.ivFollow.setOnClickListener(ActivityClickListener2(this, 1))
        binding.ivMsg.setOnClickListener(MessageClickListener(this, 1))
        binding.ivVideo.setOnClickListener(DetailActionListener(this, 1))
        gridAdapter = PhotoAdapter(items).apply {
            // Does nothing until streamer is set. After that it sends every loaded url together
            // with the tapped url under positionUrl.
            clickListener = { data, _ ->
                streamer?.let {
                    val urls: java.util.ArrayList<String?> =
                        java.util.ArrayList()
                    urls.addAll(items.map { it.aliWorksUrl })
                    val intent = Intent(this@DetailActivity, PhotoActivity::class.java)
                    intent.putExtra("streamerId", streamerId)
                    intent.putStringArrayListExtra("urls", urls)
                    intent.putExtra("positionUrl", data.aliWorksUrl)
                    startActivity(intent)
                }
            }
        }
        binding.rv.layoutManager = GridLayoutManager(this, 3)
        binding.rv.adapter = gridAdapter
        binding.srl.setRefreshHeader(ClassicsHeader(this))
        binding.srl.setRefreshFooter(ClassicsFooter(this))
        binding.srl.setOnRefreshLoadMoreListener(this)
        // autoRefresh fires onRefresh, which makes the first data request, so initViews needs no
        // separate load call.
        binding.srl.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        lifecycleScope.launch { requestData(false) }
        Log.d("detailRequest", "refresh")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        lifecycleScope.launch { requestData(true) }
    }

    fun pageFinished(loadMore: Boolean) {
        // Running in lifecycleScope means the spinner call is cancelled along with the scope once
        // the activity is destroyed.
        lifecycleScope.launch {
            if (loadMore) binding.srl.finishLoadMore() else binding.srl.finishRefresh()
        }
    }

    fun follow() {
        lifecycleScope.launch {
            flow {
                // flowOn moves only this network call to IO. onStart and onCompletion show and
                // hide the progress dialog whether the call succeeds or fails, and catch turns
                // exceptions into a toast.
                emit(ApiClient.api.followStreamer(streamerId))
            }.flowOn(Dispatchers.IO)
                .onStart { showDialog() }
                .onCompletion { dismissDialog() }
                .catch {
                    showToast(this@DetailActivity, it.message)
                }
                .collect {
                    if (it.success == true) {
                        followed = true
                        binding.ivFollow.setImageResource(R.drawable.ic_detail_follower_on)
                        // Increments fans on the held profile and shows the result, for example 10
                        // becomes "11". With no profile loaded it shows "1".
                        binding.tvFans.text = (streamer?.apply { fans++ }?.fans ?: 1).toString()
                        // Read, increment and write of the stored count: a stored 4 becomes 5, and
                        // that 5 is sent in the FollowEvent.
                        val following =
                            UserPreferences.getInstance(this@DetailActivity).getInt("following", 0) + 1
                        UserPreferences.getInstance(this@DetailActivity).putInt(following, "following")
                        EventBus.getDefault().post(FollowEvent(following))
                    } else showToast(this@DetailActivity, it.message)
                }
        }
    }

    object Launcher {
        /**
         * If context is null, the intent is built but no activity starts.
         */
        fun start(context: Context?, streamerId: Long) {
            val intent = Intent(context, DetailActivity::class.java)
            val bundle = Bundle()
            // Uses the same "streamer_id" key that initViews reads.
            bundle.putLong("streamer_id", streamerId)
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
