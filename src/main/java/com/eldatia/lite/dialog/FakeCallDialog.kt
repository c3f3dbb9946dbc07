/*
 * Full-screen incoming-call dialog that loops either the video at playUrl or a ringtone, and ends
 * by refuse, by accept, or by a timeout checked on CallTimer ticks. initViews picks the media and
 * wires the buttons and the timer listener. showAndPlay shows the dialog, starts playback and the
 * timer, and launches FakeCallDetailJob. Every exit writes its own UserPreferences.storeVersion
 * value (timeout 1, refuse 2, accept 3) and goes through dismiss, which stops and releases the
 * players and stops the timer.
 */
package com.eldatia.lite.dialog

import androidx.viewbinding.ViewBindings

import android.app.Activity
import android.media.MediaPlayer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.eldatia.lite.databinding.FakeCallBinding
import com.eldatia.lib.utils.CallTimer
import com.eldatia.lib.utils.TimerCallback
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import kotlinx.coroutines.launch
import ui.BindingDialog

class FakeCallDialog(activity: Activity) : BindingDialog<FakeCallBinding>(activity) {
    val timeoutSeconds = 40

    val timer = CallTimer()
    var streamerId: Long? = null
    /**
     * Empty means no video, and initViews falls back to the ringtone.
     */
    var playUrl: String = ""
    /**
     * initViews creates only one of videoPlayer and ringtonePlayer, chosen by playUrl; the other
     * stays null, so its ?. calls do nothing.
     */
    var videoPlayer: ExoPlayer? = null
    var ringtonePlayer: MediaPlayer? = null
    var listener: FakeCallListener? = null

    // Binds the layout's views, failing on the first required one that is missing
    override fun createBinding(): FakeCallBinding {
        val view = layoutInflater.inflate(R.layout.dialog_facker_call_in, null, false)
        var id = R.id.iv_accept
        val ivAccept = ViewBindings.findChildViewById(view, R.id.iv_accept) as ImageView?
        if (ivAccept != null) {
            id = R.id.iv_refuse
            val ivRefuse = ViewBindings.findChildViewById(view, R.id.iv_refuse) as ImageView?
            if (ivRefuse != null) {
                id = R.id.spv
                val spv = ViewBindings.findChildViewById(view, R.id.spv) as StyledPlayerView?
                if (spv != null) {
                    id = R.id.tv_coins
                    val tvCoins = ViewBindings.findChildViewById(view, R.id.tv_coins) as TextView?
                    if (tvCoins != null) {
                        id = R.id.tv_name
                        val tvName = ViewBindings.findChildViewById(view, R.id.tv_name) as TextView?
                        if (tvName != null) {
                            id = R.id.tv_tip
                            // tv_tip must exist in the layout but is not passed into the binding.
                            if ((ViewBindings.findChildViewById(view, R.id.tv_tip) as TextView?) != null) {
                                return FakeCallBinding(view as ConstraintLayout, ivAccept, ivRefuse, spv, tvCoins, tvName)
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
        // MATCH_PARENT on both sides makes the call cover the whole screen.
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        if (playUrl.isNotEmpty()) {
            videoPlayer = ExoPlayer.Builder(context).build()
            binding.spv.player = videoPlayer
            binding.spv.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            val mediaItem: MediaItem = MediaItem.fromUri(playUrl)
            videoPlayer?.setMediaItem(mediaItem)
            // REPEAT_MODE_ALL loops the single item, so the video plays until dismiss stops it.
            videoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
            videoPlayer?.playWhenReady = true
            videoPlayer?.prepare()
        } else {
            // MediaPlayer.create returns null if the resource cannot be loaded, and the later ?.
            // calls then skip the ringtone.
            ringtonePlayer = MediaPlayer.create(context, R.raw.ringing)
            ringtonePlayer?.isLooping = true
            binding.spv.visibility = View.GONE
        }
        binding.ivRefuse.setOnClickListener {
            UserPreferences.storeVersion = 2
            dismiss()
        }
        binding.ivAccept.setOnClickListener {
            UserPreferences.storeVersion = 3
            // The listener is told before dismiss, so it runs while the players are still live.
            listener?.onAccept()
            dismiss()
        }
        setTimer()
    }

    fun showAndPlay(lifecycleScope: LifecycleCoroutineScope) {
        show()
        EvaLiteEvent.AutoCall.beginReporting()
        // initViews creates at most one of the two players, so only one of these lines has an
        // effect.
        videoPlayer?.play()
        ringtonePlayer?.start()
        timer.start()
        // The job belongs to the caller's lifecycle scope and is cancelled with it; dismiss does
        // not cancel it.
        lifecycleScope.launch { FakeCallDetailJob(this@FakeCallDialog).run() }
    }

    override fun dismiss() {
        super.dismiss()
        videoPlayer?.stop()
        videoPlayer?.release()
        ringtonePlayer?.stop()
        ringtonePlayer?.release()
        timer.stop()
    }

    // Ends the call on its own once timeoutSeconds have passed
    private fun setTimer() {
        timer.listener = object : TimerCallback {
            override fun onStart() {
            }

            override fun onTick(l: Long) {
                // Integer division: a tick of 39999 gives 39 and waits, while 40000 gives 40 and
                // times out.
                val seconds = l / 1000
                if (seconds >= timeoutSeconds) {
                    UserPreferences.storeVersion = 1
                    timer.stop()
                    listener?.onTimeout()
                    // Any exception from dismiss is printed instead of escaping the timer
                    // callback.
                    try {
                        this@FakeCallDialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onStop() {
            }

        }
    }

    /**
     * Implemented by the caller; refuse has no callback, only accept and timeout do.
     */
    interface FakeCallListener {
        fun onAccept()
        fun onTimeout()
    }
}
