/*
 * Groups streamer fields such as streamerId, rongyunId and price; summary defaults to empty.
 */
package com.eldatia.lite.bean

data class ElectionBean(
    val streamerId: Long?,//主播id
    val aliWorksUrl: String?,
    var type: Int,
    var price: Int,//收费价格
    var rongyunId: String, //融云id
    var streamerName: String,
    var summary: String? = ""
)
