/*
 * The Application class publishes itself in App.app on creation and registers three custom Rong
 * message types. It also tracks live activities, so currentActivity returns the most recently
 * created one not yet destroyed. The top-level showToast helpers show short toasts and skip a null
 * context.
 */
package com.eldatia.lite

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.eldatia.lite.msgtype.GiftMessageContent
import com.eldatia.lite.msgtype.VideoMessageContent
import com.eldatia.lite.msgtype.VideoTalkMessageContent
import com.google.firebase.analytics.FirebaseAnalytics
import io.rong.imlib.RongIMClient

class App : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        // Any read of App.app before this line throws, because app is lateinit.
        app = this
        for (type in listOf(GiftMessageContent::class.java, VideoMessageContent::class.java, VideoTalkMessageContent::class.java))
            RongIMClient.registerMessageType(type)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
        })
    }

    companion object {
        @JvmStatic
        lateinit var app: App

        /** The version the server reports (feedback/version); the app's own is "1.0.1". */
        @JvmStatic
        var remoteVersion: String = ""

        @JvmStatic
        var analytics: FirebaseAnalytics? = null

        /**
         * Kept in creation order with destroyed activities removed, so lastOrNull gives the newest
         * live activity, or null when none is alive.
         */
        private val activities = ArrayList<Activity>()

        @JvmStatic
        fun currentActivity(): Activity? = activities.lastOrNull()
    }
}

fun showToast(context: Context?, message: String?) {
    // A null or empty message is dropped without a toast.
    if (context != null && !message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun showToast(context: Context?, resId: Int) {
    if (context != null) Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}
