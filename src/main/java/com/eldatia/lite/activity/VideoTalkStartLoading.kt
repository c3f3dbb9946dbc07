/*
 * Builds an onStart handler that shows the activity's loading dialog before the room-count flow
 * emits.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

fun DetailActivity.videoTalkStartLoading(): suspend FlowCollector<MapResponse<Map<String, Int>>>.() -> Unit {
    return {
        showDialog()
    }
}
