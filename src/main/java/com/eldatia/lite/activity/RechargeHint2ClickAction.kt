package com.eldatia.lite.activity

import com.eldatia.lite.dialog.CoinHintDialog

/**
 * The dialog is closed before the store opens, so it is not showing on return.
 */
internal fun rechargeHint2ClickAction(dialog:CoinHintDialog, activity:MainActivity) {
	dialog.dismiss()
	StoreActivity.Launcher.start(activity)
}
