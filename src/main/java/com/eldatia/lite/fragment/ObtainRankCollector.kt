/*
 * Replaces the fragment's rank list with the list stored under the response key of a successful
 * response. Failures and empty data leave the list unchanged and show no message.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.MsgRankBean
import kotlinx.coroutines.flow.FlowCollector

class ObtainRankCollector(private val fragment: RankFragment) : FlowCollector<MapResponse<List<MsgRankBean>?>> {

    override suspend fun emit(value: MapResponse<List<MsgRankBean>?>) {
        if (value.success == true) {
            // The cast checks only that the value is a List, because element types are erased at
            // runtime.
            @Suppress("UNCHECKED_CAST")
            val data = value.`object`?.get("response") as List<MsgRankBean>?
            if (!data.isNullOrEmpty()) {
                fragment.rankList.clear()
                fragment.rankList.addAll(data)
                fragment.rankAdapter.notifyDataSetChanged()
            }
        }
    }
}
