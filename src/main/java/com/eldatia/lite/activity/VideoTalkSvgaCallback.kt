package com.eldatia.lite.activity

import com.eldatia.lite.bean.GiftItem
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/** The call screen's first attempt at a gift animation (from the assets); a failure retries from the gift's URL. */
class VideoTalkSvgaCallback(private val activity: VideoTalkActivity, private val gift: GiftItem) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        activity.dismissDialog()
        activity.binding.giftSvga.setVideoItem(videoItem)
        activity.binding.giftSvga.startAnimation()
    }

    override fun onError() {
        activity.svgaParser.decodeFromURL(URL(gift.fileUrl), GiftLoadCallback(activity))
    }
}
