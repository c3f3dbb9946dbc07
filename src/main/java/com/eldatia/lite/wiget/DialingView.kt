/*
 * Shows a dialing screen that plays a looping ring tone, with a refuse button that runs the
 * hang-up listener and then stops the ring. A CallTimer gets a 30 second timeout whose callback
 * forwards to the out-of-time listener. Detaching the view cancels the timer and stops and
 * releases the player.
 */
package com.eldatia.lite.wiget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.eldatia.lib.utils.CallTimer
import com.eldatia.lite.R

import com.eldatia.lite.databinding.DialingBinding

class DialingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val dialTimer = CallTimer()

    private val ringDurationSeconds = 30
    var player: MediaPlayer? = null

    lateinit var binding: DialingBinding

    var streamerId: Long? = null
    var hangUpListener: (() -> Unit)? = null
    private var dialOutOfTimeListener: (() -> Unit)? = null

    init {
        binding = DialingBinding.inflate(LayoutInflater.from(context), this, true)
        // MediaPlayer.create returns null if it cannot prepare the sound, which is why every use
        // goes through player?.
        player = MediaPlayer.create(context, R.raw.ringing)
        player?.isLooping = true
        binding.ivRefuse.setOnClickListener {
            hangUpListener?.invoke()
            player?.stop()
        }
        // Scales the 30 seconds by 1000, giving 30000 for the timer.
        dialTimer.timeout = ringDurationSeconds * 1000L
        dialTimer.callback = {
            dialOutOfTimeListener?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancel, stop and release here so neither the timeout nor the ring outlives the view.
        dialTimer.cancel()
        player?.stop()
        player?.release()
    }

    fun setOnHangUpClickListener(listener: () -> Unit) {
        hangUpListener = listener
    }

    fun setOnDialOutOfTimeListener(listener: () -> Unit) {
        dialOutOfTimeListener = listener
    }
}
