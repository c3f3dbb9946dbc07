package params

/** One call: its parties, the price per minute, and the room and stream ids derived from them. */
data class VideoTalkParams(
    val streamerID: Long?,
    val streamerName: String?,
    val customerID: Long?,
    val customerName: String?,
    val cost: Int?,
    val schedule: Boolean = false,
    val cover: String? = null,
    val incoming: Boolean = false,
) {
    val roomID: String get() = "$streamerID$customerID"
    val videoStreamID: String get() = "customer-$customerID"
    fun obtainStreamerStreamID(): String = "streamer-$streamerID"
}
