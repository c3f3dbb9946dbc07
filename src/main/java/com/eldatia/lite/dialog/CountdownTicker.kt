/*
 * Once per second on the dialog's handler, checks whether FirstBuyDialog's cooldown has run out
 * and, if so, restarts it from now and saves the new start time.
 */
package com.eldatia.lite.dialog

import android.content.Context
import com.eldatia.lite.activity.MainActivity

class CountdownTicker(dialog: FirstBuyDialog, activity: MainActivity) : Runnable {
    val dialog: FirstBuyDialog = dialog
    val activity: Context = activity

    override fun run() {
        val currentTimeMillis = System.currentTimeMillis()
        val elapsed = currentTimeMillis - dialog.startTime
        val remaining: Long
        // A startTime of 0 (nothing saved) counts as expired, so the window restarts at once.
        if (dialog.cooldownMillis - elapsed > 0) {
            remaining = dialog.cooldownMillis - elapsed
        } else {
            dialog.startTime = currentTimeMillis
            //写入使用时间
            val preferences = activity.getSharedPreferences("WindowFloatUtil", Context.MODE_PRIVATE)
            val edit = preferences.edit()
            edit.putLong("initTime", dialog.startTime)
            edit.apply()
            remaining = dialog.cooldownMillis - 1000
        }

        // Reposting itself keeps the tick going until it is removed from the handler.
        dialog.handler.postDelayed(this, 1000)
    }


}
