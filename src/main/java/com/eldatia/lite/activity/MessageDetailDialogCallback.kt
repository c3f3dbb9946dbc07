package com.eldatia.lite.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.dialog.GiftSendDialog
import kotlinx.coroutines.launch

class MessageDetailDialogCallback(private val activity: MessageDetailActivity) : GiftSendDialog.GiftSendListener,
    com.opensource.svgaplayer.b_2 {

    /**
     * Called with svgaGift's own d. The gift view is then hidden.
     */
    override fun a() {
        activity.binding.svgaGift.e(activity.binding.svgaGift.d)
        activity.binding.svgaGift.setVisibility(View.GONE)
    }

    override fun b() {
    }

    override fun e() {
    }

    override fun onGiftSelected(gift: GiftItem) {
        activity.lifecycleScope.launch {
            // Each selection is sent with 1, in the activity's lifecycle scope.
            clientGift(activity, gift, 1)
        }
    }

    override fun onSend() {
        // Send closes the gift dialog and opens the recharge dialog. It does not send a gift.
        activity.dialog?.dismiss()
        activity.rechargeDialog.show()
    }
}
