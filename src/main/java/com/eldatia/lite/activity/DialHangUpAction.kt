/*
 * Dial-screen hang-up callback that ends the call through the activity with code 1.
 */
package com.eldatia.lite.activity

import android.util.Log

/** 点击挂断按钮时挂断 */
internal class DialHangUpAction(
	private val activity: VideoTalkActivity
) : () -> Unit {
	override fun invoke() {
		Log.d("phoneHangUp", "setOnHangUpClickListener")
		activity.hangUp(1, "Click Hang Up On Dial")
	}
}
