package com.eldatia.lite.fragment

class HomeFragmentInitView2(private val fragment: HomeFragment) : (Int) -> Unit {
    /**
     * i is a pager page index; the pager scrolls to it with animation.
     */
    override fun invoke(i: Int) {
        fragment.binding.viewPager.apply {
            setCurrentItem(i, true)
        }
    }
}
