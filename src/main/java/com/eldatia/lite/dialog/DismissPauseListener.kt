/*
 * Pauses FirstBuyDialog's video when that dialog is dismissed; a null player is skipped.
 */
package com.eldatia.lite.dialog

import android.content.DialogInterface

class DismissPauseListener(val firstBuyDialog: FirstBuyDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        firstBuyDialog.player?.pause()
    }

}
