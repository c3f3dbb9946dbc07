/*
 * Routes clicks for several dialogs through one listener class, choosing the action by the id
 * fixed at construction.
 */
package com.eldatia.lite.dialog

import android.view.View
import ui.BindingDialog

// Shared click handler; id selects which dialog's action runs
class DialogClickListener(
    private val dialog: BindingDialog<*>,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Ids 0, 2 and 3, and every id outside 0 to 3, cast the dialog to one specific type, so a
        // mismatched pairing throws ClassCastException on click. Only id 1 works with any
        // BindingDialog.
        when (id) {
            0 -> {
                val callDialog = dialog as CallIncomeDialog
                callDialog.countdownTimer.cancel()
                // A null listener is skipped, but the dialog is still dismissed on the next line.
                callDialog.listener?.onCallAccepted()
                callDialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                val firstBuyDialog = dialog as FirstBuyDialog
                firstBuyDialog.dismiss()
            }
            3 -> {
                val photoDialog = dialog as PhotoPickDialog
                photoDialog.listener?.onPhotos()
                photoDialog.dismiss()
            }
            else -> {
                val reportMenuDialog = dialog as ReportMenuDialog
                reportMenuDialog.listener?.onReport()
                reportMenuDialog.dismiss()
            }
        }
    }
}
