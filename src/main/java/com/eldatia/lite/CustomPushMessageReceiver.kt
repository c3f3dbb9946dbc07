/*
 * Receives push callbacks from the Rong push SDK and only logs which channel delivered a push or
 * was tapped. The Boolean goes back to the SDK: every arrival returns false, and a tap returns
 * true only for a RONG push.
 */
package com.eldatia.lite

import android.content.Context
import android.util.Log
import io.rong.push.PushType
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

class CustomPushMessageReceiver : PushMessageReceiver() {
    override fun onNotificationMessageArrived(context: Context, pushType: PushType, pushNotificationMessage: PushNotificationMessage): Boolean {
        // Push types other than RONG and GOOGLE_FCM are neither logged here nor in the click
        // handler.
        when (pushType) {
            PushType.RONG -> Log.i("rongIm.push", "rong_arrived")
            PushType.GOOGLE_FCM -> Log.i("rongIm.push", "google_fcm_arrived")
            else -> return false
        }
        return false
    }

    override fun onNotificationMessageClicked(context: Context, pushType: PushType, pushNotificationMessage: PushNotificationMessage): Boolean {
        when (pushType) {
            PushType.RONG -> {
                Log.i("rongIm.push", "rong_clicked")
                return true
            }
            PushType.GOOGLE_FCM -> {
                Log.i("rongIm.push", "GOOGLE_FCM_clicked")
                return false
            }
            else -> return false
        }
    }
}
