/*
 * Sends the unfollow request on the IO dispatcher behind a loading indicator; success drops the
 * streamer from the list, and failures show a toast.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.showToast

import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun FollowFragment.unfollow(streamerId: Long) {
    flow {
        emit(ApiClient.api.unfollowStreamer(streamerId))
    }.flowOn(Dispatchers.IO).onStart {
        showLoading()
    }.onCompletion {
        dismissLoading()
    }.catch {
        showToast(requireContext(), it.message)
    }.collect { response ->
        if (response.success == true) {
            val item = items.filter { it.id == streamerId }
            if (item.isNotEmpty()) {
                // Only the first entry with that id is removed.
                items.remove(item.first())
                adapter?.notifyDataSetChanged()
            }
        } else {
            showToast(requireContext(), response.message)
        }
    }
}
