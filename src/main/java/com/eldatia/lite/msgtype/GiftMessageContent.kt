/*
 * Carries a gift through the messaging SDK. The constructor fills the fields from the received
 * bytes, encode writes them back under the same keys, and obtain builds an outgoing message from a
 * GiftItem. The recipient name is private and can be changed only through setToStreamerName.
 */
package com.eldatia.lite.msgtype

import com.eldatia.lite.bean.GiftItem
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/** The app's gift message: objectName "EL:GiftMsg", JSON {id, name, cover, fileUrl, count, toStreamerName}. */
@MessageTag("EL:GiftMsg")
class GiftMessageContent(data: ByteArray) : MessageContent(data) {
    var id: String? = null
    var name: String? = null
    var cover: String? = null
    var fileUrl: String? = null
    var count: Int = 1
    private var toStreamerName: String? = null

    init {
        val json = jsonOf(data)
        id = str(json, "id"); name = str(json, "name"); cover = str(json, "cover"); fileUrl = str(json, "fileUrl")
        count = json.optInt("count", 1); toStreamerName = str(json, "toStreamerName")
    }

    fun setToStreamerName(name: String?) { toStreamerName = name }

    override fun encode(): ByteArray =
        toBytes("id", id, "name", name, "cover", cover, "fileUrl", fileUrl, "count", count, "toStreamerName", toStreamerName)

    companion object {
        // Built from "{}" and then filled: the gift's iconUrl becomes cover and count takes the
        // argument. toStreamerName is not set here; callers use setToStreamerName.
        fun obtain(gift: GiftItem, count: Int) = GiftMessageContent("{}".toByteArray()).also {
            it.id = gift.id; it.name = gift.name; it.cover = gift.iconUrl; it.fileUrl = gift.fileUrl; it.count = count
        }
    }
}
