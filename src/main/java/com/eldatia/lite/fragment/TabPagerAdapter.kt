/*
 * Serves pager pages straight from HomeFragment.fragments: the list's size is the page count, and
 * position n returns entry n.
 */
package com.eldatia.lite.fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(private val fragment: HomeFragment, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getCount() = fragment.fragments.size

    override fun getItem(position: Int) = fragment.fragments[position]
}
