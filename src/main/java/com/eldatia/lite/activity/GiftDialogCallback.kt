package com.eldatia.lite.activity

import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.dialog.GiftSendDialog
import kotlinx.coroutines.launch

class GiftDialogCallback(private val activity: VideoTalkActivity) : GiftSendDialog.GiftSendListener {

    override fun onSend() {
        activity.giftDialog?.dismiss()
        activity.rechargeDialog?.show()
    }

    override fun onGiftSelected(gift: GiftItem) {
        // Sends one gift only while no gift animation runs; otherwise the selection is dropped.
        if (activity.binding.giftSvga.isAnimating.not()) activity.lifecycleScope.launch { ConsumeGiftTask(activity, gift, 1).run() }
    }
}
