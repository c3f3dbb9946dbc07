package com.eldatia.lite.activity

import com.eldatia.lite.bean.GiftBean
import com.eldatia.lite.dialog.GiftDialog

class GiftDialogCallback(private val activity: VideoTalkActivity) : GiftDialog.GiftSendListener {

    override fun onSend() {
        activity.balanceDialog?.dismiss()
        activity.rechargeDialog?.show()
    }

    override fun onGiftSelected(gift: GiftBean?) {
        // Sends one gift only while giftView.b is false; otherwise the selection is dropped.
        if (activity.binding.giftView.b.not()) activity.consumeGift(gift, 1)
    }
}
