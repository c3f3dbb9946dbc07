/*
 * Receives the result of parsing a gift SVGA file. On success it dismisses the loading dialog and
 * plays the animation in giftSvga. On failure it dismisses the dialog and shows an error toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.R
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class GiftLoadCallback(private val activity: VideoTalkActivity) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        activity.dismissDialog()
        activity.binding.giftSvga.setVideoItem(videoItem)
        activity.binding.giftSvga.startAnimation()
    }

    override fun onError() {
        activity.dismissDialog()
        showToast(activity, R.string.gift_url_error)
    }
}
