/*
 * Fetches the streamer profile for the call's streamerID. Unverified users go through
 * getStreamerInfoA and all others through getStreamerInfo.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserProfile
import com.eldatia.lite.util.UserUtil

suspend fun VideoTalkActivity.queryDetailFetch(): MapResponse<UserProfile> {
    // A null talkParams or streamerID throws here. The launcher's catch turns that into a toast.
    val user = talkParams?.streamerID!!
    return if (UserUtil.isUnverifiedUser()) {
        ApiClient.api.getStreamerInfoA(user)
    } else {
        ApiClient.api.getStreamerInfo(user)
    }
}
