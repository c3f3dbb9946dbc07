package com.eldatia.lite.msgtype

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/** The app's video message (a streamer's work): objectName "EL:VideoMsg", JSON {coverUrl}; the work itself rides in userInfo.extra. */
@MessageTag("EL:VideoMsg")
class VideoMessageContent(data: ByteArray) : MessageContent(data) {
    var coverUrl: String? = str(jsonOf(data), "coverUrl")

    override fun encode(): ByteArray = toBytes("coverUrl", coverUrl)
}
