package com.eldatia.lib.utils

import callback.ValueCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

// Completion listener of the review flow: reports to the callback.
class ResultForwarder(val callback: ValueCallback<Boolean>) :
    OnCompleteListener<Void> {

    /**
     * Reports true whatever the task outcome, because isSuccessful is never read.
     */
    override fun onComplete(task: Task<Void>) {
        callback.invoke(true)
    }


}
