/*
 * Hosts three tabbed pages in a ViewPager with a MagicIndicator title bar: two DiscoverFragment
 * instances and one FollowFragment. The child fragments are created when HomeFragment is
 * constructed. initViews then gives the pager its adapter, builds the tab titles and binds the
 * indicator and pager together. When this fragment is hidden or shown, the new visibility is
 * pushed to every child page.
 */
package com.eldatia.lite.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import adapters.TabTitleAdapter
import com.eldatia.lite.databinding.FragmentHomeBinding
import com.eldatia.lite.R
import com.eldatia.lite.wiget.StatusBarView
import events.BalanceEvent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.ThreadMode
import ui.BindingFragment

class HomeFragment : BindingFragment<FragmentHomeBinding>() {
    val fragments = arrayListOf<Fragment>()
    companion object {
        const val DEFAULT_FLAG = 0
    }

    init {
        // Inside apply, this is the DiscoverFragment, so also attaches the bundle as its
        // arguments. The two instances differ only in their type value, 0 or 1.
        fragments.add(DiscoverFragment().apply { Bundle().apply { putInt("type", 0) }.also { this.arguments = it } })
        fragments.add(DiscoverFragment().apply { Bundle().apply { putInt("type", 1) }.also { this.arguments = it } })
        fragments.add(FollowFragment())
    }

    override fun initViews() {
        val vp = binding.viewPager
        vp.adapter = TabPagerAdapter(this, childFragmentManager)

        val navigator = CommonNavigator(context)
        // Titles are in the same order as the fragments list: index 0 is Hot, 1 is New, 2 is
        // Follow.
        val adapter = TabTitleAdapter(arrayOf("Hot", "New", "Follow"))
        adapter.tabClickListener = HomeTabClickHandler(this)
        navigator.setAdapter(adapter)
        binding.indicator.navigator = navigator

        // Keep the indicator in sync with the pager
        ViewPagerHelper.bind(binding.indicator, vp)
        vp.currentItem = 0
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBalanceEvent(event: BalanceEvent) {
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        // The inflater parameter is not used here. The fragment's own layoutInflater builds the
        // view with no parent.
        val view = layoutInflater.inflate(R.layout.fragment_home, null, false)

        val bar = view.findViewById<StatusBarView>(R.id.bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bar))
        val indicator = view.findViewById<MagicIndicator>(R.id.indicator)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.indicator))
        val viewPager = view.findViewById<ViewPager>(R.id.vp)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.vp))
        // Because there is no parent, the layout's root must be a ConstraintLayout for this cast
        // to succeed. Each required child is looked up first, and a missing one throws with its
        // resource name.
        return FragmentHomeBinding(view as ConstraintLayout, indicator, viewPager)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragments.forEach {
            // A hidden value of true sends false to each child, and the reverse when the fragment
            // is shown again.
            it.setUserVisibleHint(!hidden)
        }
        Log.i("FragmentHome", "onHiddenChanged$hidden")
    }
}
