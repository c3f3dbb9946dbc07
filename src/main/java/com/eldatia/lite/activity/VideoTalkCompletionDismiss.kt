/*
 * Builds an onCompletion handler that closes the activity's loading dialog whatever the completion
 * cause.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

fun DetailActivity.videoTalkCompletionDismiss(): suspend FlowCollector<MapResponse<Map<String, Int>>>.(Throwable?) -> Unit {
    return {
        dismissDialog()
    }
}
