package com.eldatia.lite.activity

import com.eldatia.lite.bean.RechargeProduct

internal class VideoTalkInitViews3(
	private val activity: VideoTalkActivity
) : (RechargeProduct) -> Unit {
	override fun invoke(method: RechargeProduct) {
		// Buys the chosen product, then closes the recharge dialog (if any).
		activity.createOrder(method)
		activity.rechargeDialog?.dismiss()
	}
}
