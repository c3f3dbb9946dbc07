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
        val j = jsonOf(data)
        streamerID = j.optString("streamerID"); streamerName = str(j, "streamerName"); customerID = j.optLong("customerID")
        customerName = str(j, "customerName"); cost = j.optInt("cost"); roomID = str(j, "roomID")
    }

    override fun encode(): ByteArray = toBytes("streamerID", streamerID, "streamerName", streamerName, "customerID", customerID,
        "customerName", customerName, "cost", cost, "roomID", roomID)

    companion object {
        fun obtain(p: VideoTalkParams) = VideoTalkMessageContent("{}".toByteArray()).also {
            it.streamerID = p.streamerID.toString(); it.streamerName = p.streamerName; it.customerID = p.customerID ?: 0
            it.customerName = p.customerName; it.cost = p.cost ?: 0; it.roomID = p.roomID
        }
    }
}
