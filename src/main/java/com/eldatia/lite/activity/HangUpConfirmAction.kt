/*
 * Confirm callback that hangs up with code 0, unlike the dial actions.
 */
package com.eldatia.lite.activity

internal class HangUpConfirmAction(
	private val activity: VideoTalkActivity
) : () -> Unit {
	override fun invoke() {
		activity.hangUp(0, "click hang up")
	}
}
