/*
 * Receives both gift-dialog events and SVGA playback events for a chat screen. Choosing a gift
 * sends one of it through the activity's clientGift in the lifecycle scope. The dialog's send
 * action swaps the gift dialog for the recharge dialog, and a finished animation hides the gift
 * view.
 */
package com.eldatia.lite.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.dialog.GiftSendDialog
import kotlinx.coroutines.launch

class MessageDetailDialogCallback(private val activity: MessageDetailActivity) : GiftSendDialog.GiftSendListener,
    com.opensource.svgaplayer.SVGACallback {

    /**
     * Stops with the view's own clearsAfterStop. The gift view is then hidden.
     */
    override fun onFinished() {
        activity.binding.giftView.stopAnimation(activity.binding.giftView.clearsAfterStop)
        activity.binding.giftView.setVisibility(View.GONE)
    }

    override fun onPause() {
    }

    override fun onRepeat() {
    }

    override fun onGiftSelected(gift: GiftItem) {
        activity.lifecycleScope.launch {
            activity.clientGift(gift, 1)
        }
    }

    override fun onSend() {
        activity.giftDialog?.dismiss()
        activity.rechargeDialog.show()
    }
}
