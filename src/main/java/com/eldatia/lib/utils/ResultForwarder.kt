package com.eldatia.lib.utils

import android.view.Display
import callback.ValueCallback
import com.facebook.FacebookException
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.io.File

// Shared callback adapter that forwards each event to the wrapped target.
class ResultForwarder(val callback: Any) :
    OnCompleteListener<Void>, FeatureManager.Callback,
    FileDownloadTask.Callback, VideoFrameReleaseHelper.DisplayHelper.Listener,
    RequirementsWatcher.Listener, CacheWriter.ProgressListener {

    /**
     * Reports true whatever the task outcome, because isSuccessful is never read.
     */
    override fun onComplete(task: Task<Void>) {
        (callback as ValueCallback<Boolean>).invoke(true)
    }

    /**
     * Every override casts callback to a different type, so an instance serves only the one
     * interface its callback matches; any other callback throws ClassCastException.
     */
    override fun onCompleted(success: Boolean) {
        // Here callback must be a String.
        FacebookException.a(callback as String, success)
    }

    override fun onComplete(file: File) {
        // Here callback must be a List of ModelManager.TaskHandler.
        ModelManager.TaskHandler.Companion.a(callback as List<ModelManager.TaskHandler>, file)
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(callback as VideoFrameReleaseHelper, display)
    }

    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, stateChanges: Int) {
        DownloadManager.a(callback as DownloadManager, requirementsWatcher, stateChanges)
    }

    override fun onProgress(contentLength: Long, bytesCached: Long, newBytesCached: Long) {
        ProgressiveDownloader.a(callback as ProgressiveDownloader, contentLength, bytesCached, newBytesCached)
    }


}
