/*
 * Shows a swipeable, zoomable gallery of image URLs passed in the launching Intent, opening on the
 * page whose URL matches positionUrl. Starter.start packs one URL into both the urls list and
 * positionUrl, along with a streamerId; initViews reads these back and passes the streamerId to
 * the ReportDialog. initViews then builds one ZoomImageView per URL, loads each with Glide, and
 * gives the list to ItemListAdapter on the pager.
 */
package com.eldatia.lite.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.R
import com.eldatia.lite.databinding.ActivityPhotoBinding
import com.eldatia.lite.dialog.ReportDialog
import com.eldatia.lite.wiget.ZoomImageView

class PhotoActivity : BaseCActivity<ActivityPhotoBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    var reportDialog: ReportDialog? = null
    private var streamerId: Long = 0
    private val urls: ArrayList<String> = ArrayList()
    private var positionUrl: String = ""
    private var imageViews: ArrayList<ImageView> = ArrayList()

    /**
     * Draws under a transparent status bar with dark icons, and locks the screen to portrait.
     */
    override fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    override fun createBinding(): ActivityPhotoBinding {
        return ActivityPhotoBinding.inflate(layoutInflater)
    }
    override fun initViews() {
        streamerId = intent.getLongExtra("streamerId", 0)
        // The positionUrl extra must be present, because the non-null assertion throws if the
        // Intent lacks it.
        positionUrl = intent.getStringExtra("positionUrl")!!
        intent.getStringArrayListExtra("urls")?.let { urls.addAll(it) }
        binding.ifvBack.setOnClickListener {
            finish()
        }
        // The dialog keeps this activity's streamerId, so a report targets the streamer whose
        // photos are shown.
        reportDialog = ReportDialog(this, coroutineScope = lifecycleScope).apply {
            this.streamerId = this@PhotoActivity.streamerId
        }
        binding.ivMore.setOnClickListener(ActivityClickListener(this, 6))
        // Views are created up front, one per URL, so every image starts loading at once rather
        // than as its page is reached.
        imageViews.addAll(urls.map {
            ZoomImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                Glide.with(this@PhotoActivity).load(it)
                    .placeholder(R.mipmap.ic_load).placeholder(R.mipmap.ic_load).into(this)
            }
        })
        val adapter = ItemListAdapter(imageViews)
        // indexOf returns the first match, so with duplicate URLs the pager opens on the earliest
        // one; with Starter's one-item list the index is 0.
        val indexOf = urls.indexOf(positionUrl)
        binding.vp.adapter = adapter
        binding.vp.currentItem = indexOf
    }

    object Starter {
        /**
         * 用来开启该Activity(将该Activity包装起来，只需要调用)
         */
        fun start(streamerId: Long, url: String, context: Context) {
            val intent = Intent(context, PhotoActivity::class.java)
            val urls = arrayListOf(url)
            intent.putExtra("streamerId", streamerId)
            intent.putStringArrayListExtra("urls", urls)
            intent.putExtra("positionUrl", url)
            context.startActivity(intent)
        }
    }
}
