/*
 * Shares hang-up code 1 with DialHangUpAction, and only the reason text differs.
 */
package com.eldatia.lite.activity

import android.util.Log

/** 拨号超时时挂断 */
internal class DialTimeoutAction(
	private val activity: VideoTalkActivity
) : () -> Unit {
	override fun invoke() {
		Log.d("phoneHangUp", "setOnDialOutOfTimeListener")
		activity.hangUp(1, "Click Hang Up Out Time")
	}
}
