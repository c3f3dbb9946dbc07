package com.eldatia.lite.fragment

class HomeTabClickHandler(private val fragment: HomeFragment) : (Int) -> Unit {
    /**
     * index is a pager page index; the pager scrolls to it with animation.
     */
    override fun invoke(index: Int) {
        fragment.binding.viewPager.apply {
            setCurrentItem(index, true)
        }
    }
}
