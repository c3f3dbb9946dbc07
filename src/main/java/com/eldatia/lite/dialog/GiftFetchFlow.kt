/*
 * Performs the single suspend API request for the gift list and returns the response unchanged to
 * GiftLoader.
 */
package com.eldatia.lite.dialog

import app.api.ApiClient
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.bean.MapResponse

class GiftFetchFlow {
    companion object {
        suspend fun fetch(): MapResponse<List<GiftItem>> {
            return ApiClient.api.searchGifts()
        }
    }
}
