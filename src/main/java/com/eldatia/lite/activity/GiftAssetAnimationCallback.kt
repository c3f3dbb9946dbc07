/*
 * Plays a decoded gift animation in giftView after closing the dialog, and if decoding fails it
 * falls back to decoding from gift.fileUrl.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.GiftItem
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class GiftAssetAnimationCallback (private val activity: MessageDetailActivity, private val gift: GiftItem) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        activity.dismissDialog()
        activity.binding.giftView.setVideoItem(videoItem)
        activity.binding.giftView.startAnimation()
    }

    /**
     * The dialog stays open here; GiftAnimationFallbackCallback closes it once the URL decode
     * ends.
     */
    override fun onError() {
        // Retry by loading the animation from the gift's file URL
        activity.svgaParser.decodeFromURL(URL(gift.fileUrl), GiftAnimationFallbackCallback(activity))
    }

}
