/*
 * Sorts MsgRankBean items by addCoins, highest first, by swapping the arguments to compareValues.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.bean.MsgRankBean

class CoinComparator : Comparator<MsgRankBean> {
    override fun compare(o1: MsgRankBean?, o2: MsgRankBean?): Int {
        return compareValues(o2!!.addCoins, o1!!.addCoins)
    }
}
