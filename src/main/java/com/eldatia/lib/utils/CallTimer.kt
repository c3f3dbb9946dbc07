package com.eldatia.lib.utils

import android.os.Handler
import android.os.Looper

interface TimerCallback {
    fun onTick(elapsedMs: Long)
    fun onStart()
    fun onStop()
}

/** Ticks once a second on the main thread with the elapsed milliseconds; [callback] fires once when [timeout] ms have passed. */
class CallTimer {
    var listener: TimerCallback? = null
    var callback: (() -> Unit)? = null
    var timeout = 0L
    private var elapsed = 0L
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            elapsed += 1000
            handler.postDelayed(this, 1000)
            listener?.onTick(elapsed)
            if (timeout in 1..elapsed) {
                cancel()
                callback?.invoke()
            }
        }
    }

    fun start() {
        cancel()
        elapsed = 0
        handler.postDelayed(tick, 1000)
        listener?.onStart()
    }

    fun stop() {
        cancel()
        listener?.onStop()
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }
}
