package com.eldatia.lib.utils

import android.content.Context
import android.widget.Toast
import callback.ValueCallback
import com.eldatia.lite.App
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

// Shared callback: launches the in-app review flow and dispatches an analytics format event.
class ReviewCompleteListener(
    val manager: Any,
    val context: Any,
    val result: Any
) :
    OnCompleteListener<ReviewInfo>, ListenerSet.Event<AnalyticsListener> {
    /**
     * Casts all three constructor values to the analytics types, so this path only works when the
     * listener was built with an EventTime, a Format and a DecoderReuseEvaluation; anything else
     * throws ClassCastException.
     */
    override fun invoke(listener: AnalyticsListener) {
        DefaultAnalyticsCollector.F(
            manager as AnalyticsListener.EventTime,
            context as Format,
            result as DecoderReuseEvaluation,
            listener
        )
    }

    /**
     * This path needs manager to be a ReviewManager, context a Context and result a
     * ValueCallback<Boolean>.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            (manager as ReviewManager).launchReviewFlow(App.currentActivity(), reviewInfo)
                .addOnCompleteListener(
                    ResultForwarder(result)
                )
        } else {
            // The exception may be null, in which case the toast text ends in "null".
            val error = task.exception
            Toast.makeText(context as Context, "Google Play Error Code:" + error?.message, Toast.LENGTH_LONG).show()
            (result as ValueCallback<Boolean>).invoke(false)
        }
    }

}
