package com.eldatia.lite.activity

import com.eldatia.lite.bean.RechargeProduct

internal class VideoTalkInitViews3(
	private val activity: VideoTalkActivity
) : (RechargeProduct) -> Unit {
	override fun invoke(method: RechargeProduct) {
		// The chosen product is ignored; this only closes the recharge dialog, and does nothing if
		// it is null.
		activity.rechargeDialog?.dismiss()
	}
}
