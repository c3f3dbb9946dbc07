/*
 * Purchase offer dialog with a looping asset video, a struck-through original price, a gradient
 * coin label and a recharge button that hands the click to ViewClickListener. initViews builds the
 * player, loads the saved cooldown start from preferences and then starts CountdownTicker on the
 * shared main-thread handler. The ticker reads and resets startTime against cooldownMillis. show
 * plays the video, and DismissPauseListener pauses it on dismiss.
 */
package com.eldatia.lite.dialog

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.activity.MainActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.eldatia.lite.databinding.FirstBuyBinding
import ui.BindingDialog
import app.ui.listener.ViewClickListener

class FirstBuyDialog(context: MainActivity) :
    BindingDialog<FirstBuyBinding>(context) {
    var player: ExoPlayer? = null

    /**
     * Epoch millis when the current cooldown began; loaded from the "initTime" preference and
     * rewritten by CountdownTicker.
     */
    var startTime = 0L
    /**
     * 86400000 ms = 24 × 60 × 60 × 1000, which is one day.
     */
    var cooldownMillis = 86400000L
    /**
     * Uses the main looper, so the ticker runs on the UI thread.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Built with this dialog, so it reads and writes this instance's startTime and cooldownMillis.
     */
    val ticker = CountdownTicker(this, context)

    // Binds the layout's views, failing on the first required one that is missing
    override fun createBinding(): FirstBuyBinding {
        val view = layoutInflater.inflate(R.layout.dialog_first_buy2, null, false)
        var id = R.id.iv_close
        val ivClose = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
        if (ivClose != null) {
            id = R.id.materialCardView
            // materialCardView and tv_new_price are checked but are not kept in the binding.
            if ((ViewBindings.findChildViewById(view, R.id.materialCardView) as CardView?) != null) {
                id = R.id.spv
                val spv = ViewBindings.findChildViewById(view, R.id.spv) as StyledPlayerView?
                if (spv != null) {
                    id = R.id.tv_coins
                    val tvCoins = ViewBindings.findChildViewById(view, R.id.tv_coins) as TextView?
                    if (tvCoins != null) {
                        id = R.id.tv_new_price
                        if ((ViewBindings.findChildViewById(view, R.id.tv_new_price) as TextView?) != null) {
                            id = R.id.tv_origin_price
                            val tvOriginPrice = ViewBindings.findChildViewById(view, R.id.tv_origin_price) as TextView?
                            if (tvOriginPrice != null) {
                                id = R.id.tv_recharge
                                val tvRecharge = ViewBindings.findChildViewById(view, R.id.tv_recharge) as ImageView?
                                if (tvRecharge != null) {
                                    return FirstBuyBinding(view as LinearLayout, ivClose, spv, tvCoins, tvOriginPrice, tvRecharge)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.tvRecharge.setOnClickListener {
            // The flag is cleared before the click is forwarded to ViewClickListener.
            UserPreferences.storeDialogFirstBuy = false
            ViewClickListener(this, 8).onClick(it)

        }
        // OR-ing keeps the existing paint flags and adds strike-through.
        binding.tvOriginPrice.paintFlags = binding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


        val text: TextView = binding.tvCoins

        // 获取文本的宽度和起始位置
        val endX: Float = text.paint.textSize * text.text.length
        Log.i("TextViewUtil", "endx = $endX")

        // 创建一个从左到右的 LinearGradient 对象
        val gradient = LinearGradient(
            0f, 0f, endX, 0f,
            Color.parseColor("#FFE65F"), Color.parseColor("#FD1717"),
            Shader.TileMode.CLAMP
        )

        // 设置TextView的画笔的Shader属性为LinearGradient对象
        text.paint.shader = gradient

        // 刷新TextView
        text.invalidate()

        player = ExoPlayer.Builder(context).build()
        binding.spv.player = player
        binding.spv.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        val mediaItem = MediaItem.fromUri("asset:///buyvideo2.mp4")
        player?.setMediaItem(mediaItem)
        player?.repeatMode = Player.REPEAT_MODE_ALL
        player?.playWhenReady = true
        player?.prepare()
        // Pausing rather than releasing lets a later show resume the same player.
        setOnDismissListener(DismissPauseListener(this))
        setCanceledOnTouchOutside(true)
        // Removing first means a repeated initViews never leaves two copies of the ticker posted.
        handler.removeCallbacks(ticker)
        // Read before the first post, so the ticker compares against the saved start; the value is
        // 0 if none was saved.
        startTime = context.getSharedPreferences("WindowFloatUtil", Context.MODE_PRIVATE).getLong("initTime", 0L)
        handler.post(ticker)
    }

    override fun show() {
        super.show()
        player?.play()
    }
}
