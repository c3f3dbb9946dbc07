/*
 * Closes the activity's dialog after a gift animation finishes decoding, then either plays the
 * decoded animation in giftView or, if decoding failed, shows the gift URL error toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.R
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class GiftAnimationFallbackCallback (private val activity: MessageDetailActivity) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        activity.dismissDialog()
        activity.binding.giftView.setVideoItem(videoItem)
        activity.binding.giftView.startAnimation()
    }

    override fun onError() {
        activity.dismissDialog()
        showToast(activity, R.string.gift_url_error)
    }

}
