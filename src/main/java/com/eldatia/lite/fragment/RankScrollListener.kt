/*
 * Fades tvRank as the ranking list scrolls: each dy is added to scrollOffset, and the alpha is
 * (100 - offset) / 100, so it is 0.6 at offset 40 and 0 past 100.
 */
package com.eldatia.lite.fragment

import androidx.recyclerview.widget.RecyclerView

class RankScrollListener(
    private val owner: RankFragment
) : RecyclerView.OnScrollListener() {
    private var scrollOffset = 0
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        scrollOffset += dy
        // 动态修改 tv 的透明度（灵敏调整范围）
        if (scrollOffset > 100) {
            // 累计滚动超过 100 时，透明度为 0
            owner.binding.tvRank.alpha = 0f
        } else {
            // 否则根据滚动距离调整透明度
            owner.binding.tvRank.alpha = (100 - scrollOffset) / 100f
        }
    }
}
