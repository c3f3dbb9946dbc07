package com.eldatia.lib.utils

import callback.ValueCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import android.view.Display
import com.facebook.FacebookException
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import java.io.File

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
