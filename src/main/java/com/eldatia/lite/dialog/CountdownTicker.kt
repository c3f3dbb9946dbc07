package com.eldatia.lite.dialog

import android.content.Context
import com.eldatia.lite.activity.MainActivity

/**
 * Reposts itself every second on the dialog's handler. Once cooldownMillis have passed since
 * startTime, the window restarts and the new start is saved as "initTime".
 */
class CountdownTicker(f: FirstBuyDialog, activity: MainActivity) : Runnable {
    val mF: FirstBuyDialog = f
    val activity: Context = activity

    override fun run() {
        val currentTimeMillis = System.currentTimeMillis()
        val l = currentTimeMillis - mF.startTime
        val l1: Long
        // For example, with a cooldown of 86400000 ms and 1000 ms elapsed, 86399000 ms remain.
        if (mF.cooldownMillis - l > 0) {
            l1 = mF.cooldownMillis - l
        } else {
            mF.startTime = currentTimeMillis
            //写入使用时间
            val preferences = activity.getSharedPreferences("WindowFloatUtil", Context.MODE_PRIVATE)
            val edit = preferences.edit()
            edit.putLong("initTime", mF.startTime)
            edit.apply()
            // Right after a reset it reports one second less than the full cooldown.
            l1 = mF.cooldownMillis - 1000
        }

        mF.handler.postDelayed(this, 1000)
    }


}
