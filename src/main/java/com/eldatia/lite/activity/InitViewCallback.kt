/*
 * Sets up the main screen once the simBlocked flag is known. It stores the flag, builds the four
 * tab fragments and the tab bar, then starts the token request, the float window, a delayed task
 * and a background load. On tab selection, the fragment in R.id.fragment_container changes: the
 * current one is hidden and the chosen one is shown or added. The tag "Fragment<position>" finds
 * fragments kept across recreation, and activity.currentFragment ties one selection to the next.
 * The float window's position is read from saved preferences before the window may be attached.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.App

import android.content.Context
import android.util.Log
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.fragment.HomeFragment
import com.eldatia.lite.fragment.MeFragment
import com.eldatia.lite.fragment.MsgFragment
import com.eldatia.lite.fragment.RankFragment
import com.eldatia.lite.util.UserUtil
import com.eldatia.lite.util.WindowFloatUtil
import com.eldatia.lite.wiget.TabView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class InitViewCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override operator fun invoke(simBlocked: Boolean) {
        // The flag is stored globally before any fragment is created here, so later reads of
        // UserUtil.simBlocked see this call's value.
        UserUtil.simBlocked = simBlocked
        //菜单栏初始化
        activity.fragments.add(0, HomeFragment())
        activity.fragments.add(activity.rankIndex, RankFragment())
        activity.fragments.add(activity.msgIndex, MsgFragment())
        activity.fragments.add(activity.meIndex, MeFragment())
        TabView.addTab(activity.binding.tab, 2131231026, 2131231027)
        TabView.addTab(activity.binding.tab, 2131231049, 2131231050)
        TabView.addTab(activity.binding.tab, 2131231037, 2131231038)
        TabView.addTab(activity.binding.tab, 2131231030, 2131231031)
        activity.binding.tab.setOnTabSelectedListener { position ->
            // A fragment restored under its tag (after the activity was recreated) takes the new
            // one's place.
            val fragment = activity.supportFragmentManager.findFragmentByTag("Fragment$position") ?: activity.fragments[position]
            val tag = "Fragment$position"
            // A fragment already added, or found by its tag, is only hidden or shown, so it is
            // never added twice and keeps its state. After a restore no fragment is current yet, so
            // the restored tabs other than this one are hidden.
            if (fragment.isAdded || activity.supportFragmentManager.findFragmentByTag(tag) != null) {
                activity.supportFragmentManager.commit {
                    activity.currentFragment?.let { hide(it) }
                        ?: activity.supportFragmentManager.fragments.filter { it != fragment && it.id == R.id.fragment_container }.forEach { hide(it) }
                    show(fragment)
                }
            } else {
                // A new fragment is added in a second commit after the current one is hidden. On
                // the first selection currentFragment is null, so only the add runs.
                if (activity.currentFragment != null) {
                    activity.supportFragmentManager.commit {
                        hide(activity.currentFragment!!)
                    }
                }
                activity.supportFragmentManager.commit {
                    add(R.id.fragment_container, fragment, tag)
                }
            }
            // Recorded so the next selection knows which fragment to hide.
            activity.currentFragment = fragment
        }
        activity.binding.tab.selectTab(0)
        activity.obtainRongToken()
        activity.windowFloatUtil = WindowFloatUtil(activity)
        activity.windowFloatUtil.floatView.setOnClickListener(MainClickListener(0, activity))
        // restore the saved float window position
        val floatUtil = activity.windowFloatUtil
        // 80 is scaled by screen density and rounded by adding 0.5 before truncating. At density
        // 1.33, 106.4 becomes 106.9 and truncates to 106.
        val defaultY = (activity.resources.displayMetrics.density * 80.0f + 0.5f).toInt()
        val preferences = floatUtil.context.getSharedPreferences("WindowFloatUtil", Context.MODE_PRIVATE)
        val x = preferences.getInt("x", 0)
        val y = preferences.getInt("y", defaultY)
        // The saved position is written straight into the window's layout params, so a later
        // addView uses it. When nothing is saved, x is 0 and y is defaultY.
        val params = floatUtil.layoutParams
        params.x = x
        params.y = y
        // Double-checked locking creates the shared UserPreferences only once, even if several
        // threads reach this point.
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(activity)
                }
            }
        }
        val userPreferences = UserPreferences.instance!!
        // A missing firstBuy key reads as 1, so the float window is considered only when 0 has
        // been stored.
        if (userPreferences.getInt("firstBuy", 1) == 0) {
            Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
            // show the float window when the remote version differs from this build
            if (App.remoteVersion != "1.0.1") {
                val util = activity.windowFloatUtil
                try {
                    // An attach failure is only printed, so the rest of the setup still runs.
                    util.windowManager.addView(util.floatView, util.layoutParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        activity.loadFragment()
        // ActivityTaskRunnable runs 5000 ms later on the main thread through the container view.
        activity.binding.fragmentContainer.postDelayed(ActivityTaskRunnable(activity, 0), 5000L)
        // Launched in lifecycleScope, so the load is cancelled when the activity's lifecycle is
        // destroyed.
        activity.lifecycleScope.launch {
            flow {
                // Runs on IO. Failures go to OpenFlagErrorHandler, and DiscardStatusCollector drops
                // whatever is emitted.
                OpenFlagLoader().load(this)
            }
                .flowOn(Dispatchers.IO)
                .catch { OpenFlagErrorHandler().handle(this, it) }
                .collect(DiscardStatusCollector)
        }
    }
}
