/*
 * Unlocks a work from the message screen and updates the screen with the result. The unlock
 * request runs on the IO dispatcher, while the start, completion and collect steps touch the
 * activity's views on the collecting coroutine. The progress bar and showBlock are set before the
 * request and cleared when the flow ends, whether it succeeded or threw.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.view.View
import app.api.ApiClient
import com.eldatia.lite.bean.AliWorksProduct
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun MessageDetailActivity.clientConsumeUnlock(workInfoBean: AliWorksProduct) {
    flow<MapResponse<Int>> {
        // Only this block runs on IO.
        val response: MapResponse<Int> = ApiClient.api.unlockArticle(workInfoBean.id.toLong())
        emit(response)
    }.flowOn(Dispatchers.IO).catch { throwable ->
        showToast(this@clientConsumeUnlock, throwable.message)
    }.onStart {
        // The work layout stays hidden until a successful unlock re-binds it and makes it visible
        // again.
        binding.videoWorkLayout.root.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        showBlock = true
    }.onCompletion {
        binding.progressBar.visibility = View.GONE
        showBlock = false
    }.collect { response ->
        if (response.success == true) {
            // Both non-null assertions expect a successful response to carry a coins entry in its
            // object map.
            val coins = response.`object`!!["coins"]!!
            setBalance(coins)
            binding.videoWorkLayout.root.apply {
                bindInfo(workInfoBean, "0", true) {}
                visibility = View.VISIBLE
            }
        } else if (response.code == 51016 || response.code == 51017) {
            // Only 51017 sets needCoins; 51016 opens the same dialog without it, and any other
            // failure code shows nothing.
            showOrUpdateSubDialog(needCoins = response.code == 51017)
        }
    }
}
