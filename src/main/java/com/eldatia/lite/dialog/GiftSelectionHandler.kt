/*
 * Records the gift tapped in a GiftAdapter page as the send dialog's selectedGift.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.bean.GiftItem

class GiftSelectionHandler(private val dialog: GiftSendDialog) : Function1<GiftItem, Unit> {
    override fun invoke(gift: GiftItem) {
        dialog.selectedGift = gift
    }
}
