/*
 * Replaces the minutes hint with the recharge dialog, skipping either one if null.
 */
package com.eldatia.lite.activity

internal class MinutesHintConfirmAction(
	private val activity: VideoTalkActivity
) : () -> Unit {
	override fun invoke() {
		activity.rechargeDialog?.show()
		activity.minutesDialog?.dismiss()
	}
}
