package com.eldatia.lite.fragment

import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun FollowFragment.unfollow(streamerId: Long) {
    flow {
        emit(ApiClient.client.unfollowStreamer(streamerId))
    }.flowOn(Dispatchers.IO).onStart {
        showLoading()
    }.onCompletion {
        dismissLoading()
    }.catch {
        toast(requireContext(), it.message)
    }.collect { message ->
        if (message.success == true) {
            // Only the first entry with this id is removed; an id no longer listed changes
            // nothing.
            val item = items.filter { it.id == streamerId }
            if (item.isNotEmpty()) {
                items.remove(item.first())
                adapter?.notifyDataSetChanged()
            }
        } else {
            toast(requireContext(), message.message)
        }
    }
}
