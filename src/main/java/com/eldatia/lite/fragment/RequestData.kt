/*
 * Loads one page of followed streamers for the fragment's current page number, ten per page, on
 * the IO dispatcher, and merges it into the fragment's item list. Thrown errors and unsuccessful
 * responses only show a toast.
 */
package com.eldatia.lite.fragment

import com.eldatia.lite.showToast

import android.util.Log
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

internal suspend fun FollowFragment.requestData() {
    flow {
        emit(ApiClient.api.getStreamerFollowList(pageNum = page,
            pageSize = 10, nickName = null, id = null))
    }.flowOn(Dispatchers.IO).catch {
        showToast(requireContext(), it.message)
    }.onCompletion {
        if (page == 1) {
            binding.refreshLayout.finishRefresh()
        } else {
            binding.refreshLayout.finishLoadMore()
        }
    }.collect { response ->
        if (response.success == true) {
            val pageData = response.`object`?.pageData
            if (!pageData.isNullOrEmpty()) {
                Log.i("FollowActivity", "size=${pageData.size} name=${pageData[0]?.name}")
                // A refresh replaces the list and any other load appends to it; an empty page
                // leaves the items unchanged.
                if (refreshing) {
                    binding.refreshLayout.finishRefresh()
                    items.clear()
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
                items.addAll(pageData)
                adapter?.notifyDataSetChanged()
            }
        } else {
            showToast(requireContext(), response.message)
        }
    }
}
