package com.eldatia.lib.utils

import callback.ValueCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

// Shared callback adapter that forwards each event to the wrapped target.
class ResultForwarder(val callback: Any) :
    OnCompleteListener<Void> {

    /**
     * Reports true whatever the task outcome, because isSuccessful is never read.
     */
    override fun onComplete(task: Task<Void>) {
        (callback as ValueCallback<Boolean>).invoke(true)
    }


}
