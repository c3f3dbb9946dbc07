package com.eldatia.lite.bean

/**
 * isfollow alone is mutable and non-null; toggling it changes equality.
 */
data class MsgRankBean(
    val streamerId: Long?,//主播id
    val addCoins: Long?,//积分
    val streamerName: String?,//昵称
    var isfollow: Int = 0,//是否关注
    val imgUrl: String?
)
