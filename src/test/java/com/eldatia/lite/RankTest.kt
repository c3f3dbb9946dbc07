/*
 * Robolectric tests for RankFragment against TestBackend. They cover the ranking order by
 * spending, follow toggling and its icon, opening a streamer from a row, the login redirect
 * without a token, a failed refresh, and the hot list in the gated version. openRank hosts the
 * fragment and waits for its first load. row waits until a position has a view holder. setUp logs
 * in before each test, and tearDown clears App.remoteVersion, which one test sets.
 */
package com.eldatia.lite

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.eldatia.lite.activity.DetailActivity
import com.eldatia.lite.activity.LoginActivity
import com.eldatia.lite.fragment.RankFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RankTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private var userId = 0L

    @Before
    fun setUp() {
        TestBackend.setUp()
        userId = TestBackend.login(context)
    }

    @After
    fun tearDown() {
        // App.remoteVersion is set on App, not on an instance, so it would otherwise carry over to
        // later tests.
        App.remoteVersion = ""
    }

    private fun waitFor(condition: () -> Boolean) = TestBackend.waitFor {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    private fun openRank(): Pair<FragmentActivity, RankFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val rank = RankFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, rank).commitNow()
        // Waits for both a non-empty list and the refresh to end, so the first load is complete.
        waitFor { rank.rankList.isNotEmpty() && !rank.binding.srl.isRefreshing }
        return activity to rank
    }

    private fun row(rv: RecyclerView, position: Int): View {
        // Holders appear only after the list lays out on the main looper, so the lookup is
        // retried.
        waitFor { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun followIcon(rank: RankFragment, position: Int) =
        shadowOf((row(rank.binding.rvRank, position).findViewById<ImageView>(R.id.iv_follow)).drawable).createdFromResId

    @Test
    fun rankingListsStreamersBySevenDaySpending() {
        // Coins spent on a streamer put it at the top; the rest follow by id.
        TestBackend.post("api/v1/app/client/consume/chat", "{\"streamerId\":5}")
        val (_, rank) = openRank()
        assertEquals(listOf(5L, 1L, 2L, 3L), rank.rankList.take(4).map { it.streamerId })
        assertTrue(rank.rankList[0].addCoins!! > 0)
        assertEquals("Nora", row(rank.binding.rvRank, 0).findViewById<TextView>(R.id.tv_name).text.toString())
        // The rank shown is 1-based: position 3 shows "4".
        assertEquals("4", row(rank.binding.rvRank, 3).findViewById<TextView>(R.id.tv_rank).text.toString())
    }

    @Test
    fun followFromRowTogglesServerAndIcon() {
        val (_, rank) = openRank()
        val id = rank.rankList[1].streamerId!!
        assertEquals(R.drawable.ic_rank_follow, followIcon(rank, 1))
        row(rank.binding.rvRank, 1).findViewById<View>(R.id.iv_follow).performClick()
        // Both the server's follow list and the row's icon must change before the second click.
        waitFor { TestBackend.server.follows(userId).contains(id) && followIcon(rank, 1) == R.drawable.ic_rank_followed }
        row(rank.binding.rvRank, 1).findViewById<View>(R.id.iv_follow).performClick()
        waitFor { !TestBackend.server.follows(userId).contains(id) && followIcon(rank, 1) == R.drawable.ic_rank_follow }
    }

    @Test
    fun followedStreamerShowsFollowedIcon() {
        // The follow exists before the list loads, so the icon must come from the loaded data.
        TestBackend.post("api/v1/app/client/follow", "{\"streamerId\":1}")
        val (_, rank) = openRank()
        val position = rank.rankList.indexOfFirst { it.streamerId == 1L }
        assertEquals(R.drawable.ic_rank_followed, followIcon(rank, position))
    }

    @Test
    fun rowOpensStreamerProfile() {
        val (activity, rank) = openRank()
        row(rank.binding.rvRank, 2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals(rank.rankList[2].streamerId, started.getLongExtra("streamer_id", 0))
    }

    @Test
    fun followWithoutTokenOpensLogin() {
        val (activity, rank) = openRank()
        // An empty token counts as signed out.
        UserPreferences.getInstance(context).putString("token", "")
        row(rank.binding.rvRank, 0).findViewById<View>(R.id.iv_follow).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun failedRefreshKeepsTheList() {
        val (_, rank) = openRank()
        val shown = rank.rankList.toList()
        app.api.ApiClient.baseUrl = "http://127.0.0.1:1/"
        try {
            rank.onRefresh(rank.binding.srl)
            // Exactly one toast reports the failed refresh. The finally restores the base URL even
            // if the wait fails.
            waitFor { org.robolectric.shadows.ShadowToast.shownToastCount() == 1 }
        } finally { app.api.ApiClient.baseUrl = TestBackend.url }
        // The list after the failure equals the snapshot taken before it.
        assertEquals(shown, rank.rankList)
    }

    @Test
    fun gatedVersionRanksHotListByCoins() {
        // "1.0.1" is the same version string the settings screen shows as "V:1.0.1".
        App.remoteVersion = "1.0.1"
        val (_, rank) = openRank()
        assertEquals(8, rank.rankList.size)
        val coins = rank.rankList.map { it.addCoins!! }
        assertEquals(coins.sortedDescending(), coins)
        // Eight entries, sorted by coins from high to low, each between 1000 and 9999.
        assertTrue(coins.all { it in 1000..9999 })
    }
}
