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
    val manager: Any,
    val context: Any,
    val result: Any
) :
    OnCompleteListener<ReviewInfo> {
    /**
     * This path needs manager to be a ReviewManager, context a Context and result a
     * ValueCallback<Boolean>.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            (manager as ReviewManager).launchReviewFlow(App.currentActivity()!!, reviewInfo)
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
