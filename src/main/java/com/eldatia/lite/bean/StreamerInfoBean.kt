/*
 * Mutable streamer record whose fields default to zero, empty or null until assigned.
 */
package com.eldatia.lite.bean

class StreamerInfoBean {
    var isPraise : Int = 0// 否点赞：0否  1是
    var id: String = ""
    var name: String? = null

    var price: Int = 0

    var status: Int = 0

    var profilePhoto: String? = null
}
