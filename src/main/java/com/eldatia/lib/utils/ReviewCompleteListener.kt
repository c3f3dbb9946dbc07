/*
 * Handles the result of a review-info request. On success it launches the in-app review flow, and
 * ResultForwarder reports true to the callback once that flow completes. On failure it shows a
 * toast with the exception message and reports false.
 */
package com.eldatia.lib.utils

import android.content.Context
import android.widget.Toast
import callback.ValueCallback
import com.eldatia.lite.App
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

// Shared callback: launches the in-app review flow.
class ReviewCompleteListener(
    val manager: ReviewManager,
    val context: Context,
    val callback: ValueCallback<Boolean>
) :
    OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            // App.currentActivity() must return an activity here, since !! throws on null.
            manager.launchReviewFlow(App.currentActivity()!!, reviewInfo)
                .addOnCompleteListener(
                    ResultForwarder(callback)
                )
        } else {
            val error = task.exception
            Toast.makeText(context, "Google Play Error Code:" + error?.message, Toast.LENGTH_LONG).show()
            callback.invoke(false)
        }
    }

}
