/*
 * Handles a notification tap by reporting an OpenNotification event and then starting this app's
 * launcher activity. It looks up the launcher class through PackageManager rather than naming it,
 * and it starts nothing when no class is found.
 */
package com.eldatia.lite

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.TextUtils
import android.util.Log
import com.eldatia.lib.utils.EvaLiteEvent

class NotificationClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Log.i(NotificationClickReceiver::class.java.simpleName, "userClick:我被点击啦！！！ ")
        // The event is reported before the launch, so it is recorded even when no launcher
        // activity is found.
        EvaLiteEvent.OpenNotification.beginReporting()
        val packageName = context.packageName
        val packageContext: Context? = if (context.packageName == packageName) {
            context
        } else {
            try {
                context.createPackageContext(
                    packageName,
                    Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * 获取启动包名对应的类名
         */
        val pckMan = context.packageManager
        var launchIntent: Intent? = Intent(Intent.ACTION_MAIN)
        launchIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK is required to start an activity from a receiver's non-activity context, and if
        // the app already has a task, that task is brought to the front.
        launchIntent?.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        var className: String? = null
        // Lists the launcher activities of all visible apps, and the loop keeps the first one
        // whose package is this app, so a list of another app followed by this app gives this
        // app's class.
        val resolveInfoList: MutableList<ResolveInfo> = pckMan.queryIntentActivities(launchIntent, PackageManager.GET_ACTIVITIES)
        for (resolveInfo in resolveInfoList) {
            if (resolveInfo.activityInfo.packageName == packageName) {
                className = resolveInfo.activityInfo.name
                break
            }
        }
        if (!TextUtils.isEmpty(className)) {
            // 前面已经获取了包名和主Activity所在的包名，如果为空则不会进入这里
            val cn = ComponentName(packageName, className!!)
            launchIntent?.component = cn
        } else {
            // 未找到启动Activity，则不启动
            launchIntent = null
        }
        // 启动主Activity
        if (null != packageContext && null != launchIntent) {
            packageContext.startActivity(launchIntent)
        }
    }
}
