/*
 * Handles errors from the token request: it ignores the error itself, emits nothing, and only
 * shows the network-error toast on the activity.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.R
import com.eldatia.lite.bean.LoginResult
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MapResponse<LoginResult>>.obtainRongTokenError(error: Throwable, activity: MainActivity) {
    showToast(activity, R.string.network_err)
}
