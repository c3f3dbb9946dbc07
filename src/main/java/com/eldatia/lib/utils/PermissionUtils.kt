/*
 * Asks NotificationManagerCompat whether notifications are enabled for this app.
 */
package com.eldatia.lib.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object PermissionUtils {
    /** Whether the app may post notifications. */
    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
