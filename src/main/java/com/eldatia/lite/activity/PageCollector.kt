/*
 * Applies one page of streamer media to DetailActivity. On success it replaces or extends the item
 * list, refreshes the grid and advances the page counter; otherwise it toasts the server message.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.bean.ObjectResponse
import com.eldatia.lite.bean.PageResult
import com.eldatia.lite.bean.StreamerMediaBean
import kotlinx.coroutines.flow.FlowCollector

class PageCollector(
    private val activity: DetailActivity
) : FlowCollector<ObjectResponse<PageResult<StreamerMediaBean>>> {

    override suspend fun emit(value: ObjectResponse<PageResult<StreamerMediaBean>>) {
        if (value.success == true) {
            // Page 1 means a refresh, so the old items are dropped before the new ones are added.
            if (activity.page == 1) {
                activity.items.clear()
            }
            value.`object`?.let {
                it.pageData?.let { pageData ->
                    activity.items.addAll(pageData)
                }
            }
            activity.gridAdapter?.notifyDataSetChanged()
            activity.page++
        } else {
            showToast(activity, value.message)
        }
    }
}
