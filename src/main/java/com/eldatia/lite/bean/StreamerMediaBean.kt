/*
 * Media entry whose identity fields are fixed while likes, top and privacy flag stay mutable.
 */
package com.eldatia.lite.bean

data class StreamerMediaBean(
    val id: Long?,
    val aliWorksId: String?,
    val aliWorksUrl: String = "",
    var likes: Int,
    val price: Int,
    var top: Int?,
    var isPrivate: Int = 0,//1私密0公开

    )
