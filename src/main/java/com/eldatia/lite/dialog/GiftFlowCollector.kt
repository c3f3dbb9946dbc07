/*
 * Turns the gift-list response into the send dialog's paged grid. On success with a non-empty
 * "gift" entry, it replaces dialog.gifts and splits the list into pages of eight. For each page it
 * creates a four-column RecyclerView and a small dot. It then hands the pages to vp with a page
 * listener, wires the send and recharge buttons and highlights dot 0. A failed response shows its
 * message as a toast, while a successful one with no gifts changes nothing.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.showToast

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GiftAdapter
import app.ui.listener.ViewClickListener
import adapters.ClickHandler
import com.eldatia.lite.R
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

class GiftFlowCollector(private val dialog: GiftSendDialog) : FlowCollector<MapResponse<List<GiftItem>>> {
    override suspend fun emit(value: MapResponse<List<GiftItem>>) {
        // success is nullable, so a null value counts as failure and goes to the toast branch.
        if (value.success == true) {
            val gift = value.`object`?.get("gift")
            if (gift != null && gift.isNotEmpty()) {
                dialog.gifts.clear()
                dialog.gifts.addAll(gift)

                // Split gifts into pages and populate pages list
                val dataList = dialog.gifts
                val pages = mutableListOf<List<GiftItem>>()
                val itemsPerPage = 8
                if (dataList.isNotEmpty()) {
                    if (dataList.size <= itemsPerPage) {
                        // Eight or fewer gifts form one page, which is dialog.gifts itself rather
                        // than a slice of it.
                        pages.add(dataList)
                    } else {
                        // This is ceiling division. For 19 gifts, 19 / 8 = 2 plus one for the
                        // remainder 3 gives 3 pages; 16 gifts give exactly 2.
                        val pageCount = if (dataList.size % itemsPerPage == 0) dataList.size / itemsPerPage else dataList.size / itemsPerPage + 1
                        for (i in 0 until pageCount) {
                            val start = i * itemsPerPage
                            // Only the last page may be short, ending at the list size. With 19
                            // gifts the pages are indices 0–8, 8–16 and 16–19.
                            val end = if (i < pageCount - 1) (i + 1) * itemsPerPage else dataList.size
                            // subList returns views backed by dialog.gifts, so these pages depend
                            // on that list not being structurally changed afterwards.
                            pages.add(dataList.subList(start, end))
                        }
                    }
                }

                // Build RecyclerViews for each page and add to dialog.pages
                for (pageData in pages) {
                    val recyclerView = RecyclerView(dialog.context).apply {
                        // Four columns with eight items per page give two rows on a full page.
                        layoutManager = GridLayoutManager(context, 4)
                        adapter = GiftAdapter(pageData).apply {
                            onGiftSelected = GiftSelectionHandler(dialog)
                        }
                    }
                    dialog.pages.add(recyclerView)

                    // Add pagination dot
                    val dot = ImageView(dialog.context).apply {
                        // Converts 7 dp to pixels, adding 0.5 before truncating. At density 3.0
                        // this is 21.5, truncated to 21 px, and the 5 dp margin becomes 15 px.
                        val size = (7 * context.resources.displayMetrics.density + 0.5f).toInt()
                        layoutParams = LinearLayout.LayoutParams(size, size).apply {
                            marginStart = (5 * context.resources.displayMetrics.density + 0.5f).toInt()
                        }
                        setImageResource(R.drawable.bg_radius_white_35)
                    }
                    dialog.dots.add(dot)
                    dialog.binding.llDot.addView(dot)
                    dialog.binding.llDot.requestLayout()
                }

                // Bind the adapter and page change callback to viewPager
                dialog.binding.vp.adapter = ArrayPagerAdapter(dialog.pages)
                dialog.binding.vp.addOnPageChangeListener(PageSelectedListener(dialog))

                // Setup send (selected gift) and recharge button listeners
                dialog.binding.tvSend.setOnClickListener(ViewClickListener(dialog, 12))
                dialog.binding.tvRecharge.setOnClickListener(ClickHandler(dialog, 8))

                // Highlight the first dot
                dialog.selectDot(0)
            }
        } else {
            showToast(dialog.context, value.message)
        }
    }
}
