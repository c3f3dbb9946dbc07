/*
 * Carries a call invite through the messaging SDK. init reads the six fields from the received
 * JSON bytes, encode writes them back under the same keys, and obtain fills an outgoing one from
 * VideoTalkParams.
 */
package com.eldatia.lite.msgtype

import params.VideoTalkParams
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/** The app's call invite: objectName "EL:VideoTalkMsg", JSON {streamerID, streamerName, customerID, customerName, cost, roomID}. */
@MessageTag("EL:VideoTalkMsg")
class VideoTalkMessageContent(data: ByteArray) : MessageContent(data) {
    var streamerID: String = ""
    var streamerName: String? = null
    var customerID: Long = 0
    var customerName: String? = null
    var cost: Int = 0
    var roomID: String? = null

    init {
        val json = jsonOf(data)
        streamerID = json.optString("streamerID"); streamerName = str(json, "streamerName"); customerID = json.optLong("customerID")
        customerName = str(json, "customerName"); cost = json.optInt("cost"); roomID = str(json, "roomID")
    }

    override fun encode(): ByteArray = toBytes("streamerID", streamerID, "streamerName", streamerName, "customerID", customerID,
        "customerName", customerName, "cost", cost, "roomID", roomID)

    companion object {
        fun obtain(params: VideoTalkParams) = VideoTalkMessageContent("{}".toByteArray()).also {
            // A null customerID or cost becomes 0, and a null streamerID becomes the text "null".
            // roomID is the params' derived id, e.g. streamer 12 and customer 345 give "12345".
            it.streamerID = params.streamerID.toString(); it.streamerName = params.streamerName; it.customerID = params.customerID ?: 0
            it.customerName = params.customerName; it.cost = params.cost ?: 0; it.roomID = params.roomID
        }
    }
}
