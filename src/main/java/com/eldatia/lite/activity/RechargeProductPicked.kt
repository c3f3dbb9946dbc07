package com.eldatia.lite.activity

import com.eldatia.lite.bean.RechargeProduct

internal class RechargeProductPicked(
	private val activity: VideoTalkActivity
) : (RechargeProduct) -> Unit {
	override fun invoke(product: RechargeProduct) {
		// Buys the chosen product, then closes the recharge dialog (if any).
		activity.createOrder(product)
		activity.rechargeDialog?.dismiss()
	}
}
