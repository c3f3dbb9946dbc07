/*
 * Tests the home screen's pages under Robolectric, with HomeFragment hosted in a bare
 * FragmentActivity and fed by TestBackend's server. It covers the Hot page's list and paging, a
 * card opening a profile, the call icon's coin and busy checks, and the Follow page's list,
 * unfollow and avatar. Each test logs in first. waitFor runs 50 ms of main looper per check, row
 * waits for a list's view holder, and findText searches the view tree for a label.
 */
package com.eldatia.lite

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.eldatia.lite.activity.DetailActivity
import com.eldatia.lite.fragment.DiscoverFragment
import com.eldatia.lite.fragment.FollowFragment
import com.eldatia.lite.fragment.HomeFragment
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.util.CountryCodes
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private var userId = 0L

    @Before
    fun setUp() {
        TestBackend.setUp()
        userId = TestBackend.login(context)
    }

    private fun waitFor(condition: () -> Boolean) = TestBackend.waitFor {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    private fun openHome(): Pair<FragmentActivity, HomeFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = HomeFragment()
        // commitNow attaches the fragment at once, so its view exists as soon as openHome returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        return activity to home
    }

    /**
     * A depth-first search that returns the first TextView whose text equals text exactly, or null
     * when none does.
     */
    private fun findText(v: View, text: String): TextView? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    private fun row(rv: RecyclerView, position: Int): View {
        waitFor { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun hotPageListsStreamersAndLoadsNextPage() {
        val (_, home) = openHome()
        val hot = home.fragments[0] as DiscoverFragment
        // Waits for all 8 streamers and for the refresh layout to be idle again.
        waitFor { hot.items.size == 8 && hot.binding.refreshLayout.state == RefreshState.None }
        // Hot is ordered by fans, as the server ranks it.
        assertEquals(listOf("Luna", "Mia", "Sofia", "Aria", "Nora", "Ivy", "Lea", "Zoe"), hot.items.map { it.name })
        val card = row(hot.binding.rv, 1)
        assertEquals("Mia", card.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("80", card.findViewById<TextView>(R.id.tv_coins).text.toString())
        // The age label joins the age and the country's flag with a comma: 25, then flag("BR").
        assertEquals("25," + CountryCodes.flag("BR"), card.findViewById<TextView>(R.id.tv_age).text.toString())
        // Loading more asks for page 2 (empty here): nothing is repeated and the footer finishes.
        assertTrue(hot.binding.refreshLayout.autoLoadMore())
        waitFor { hot.binding.refreshLayout.state == RefreshState.None }
        // Still 8 distinct ids and 8 rows, so the empty second page added nothing.
        assertEquals(8, hot.items.map { it.id }.distinct().size)
        assertEquals(8, hot.binding.rv.adapter!!.itemCount)
    }

    @Test
    fun cardOpensThatStreamersProfile() {
        val (activity, home) = openHome()
        val hot = home.fragments[0] as DiscoverFragment
        waitFor { hot.items.size == 8 }
        row(hot.binding.rv, 2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        // The profile is opened for the clicked card's own id.
        assertEquals(hot.items[2].id, started.getLongExtra("streamer_id", 0))
    }

    @Test
    fun callIconWithTooFewCoinsAsksToRecharge() {
        val (_, home) = openHome()
        val hot = home.fragments[0] as DiscoverFragment
        waitFor { hot.items.size == 8 }
        // One coin short of the first card's price must bring up the recharge hint instead of a
        // call.
        UserPreferences.getInstance(context).setBalance(hot.items[0].price - 1)
        row(hot.binding.rv, 0).findViewById<View>(R.id.iv_call_status).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is CoinHintDialog && dialog.isShowing)
        assertEquals(context.getString(R.string.poor_video), (dialog as CoinHintDialog).hint)
    }

    @Test
    fun callIconOnAStreamerWhoseRoomIsTakenSaysBusy() {
        val (_, home) = openHome()
        val hot = home.fragments[0] as DiscoverFragment
        waitFor { hot.items.size == 8 }
        val card = hot.items[0]
        // The balance is exactly the price, so a shortage of coins can't be what stops this call.
        UserPreferences.getInstance(context).setBalance(card.price)
        // The room id is the streamer id followed by the user's id, so streamer 1 and user 15 give
        // "115"; two other users join it before the call icon is pressed.
        val room = "${card.id}${UserPreferences.getInstance(context).id}"
        for (user in listOf("a", "b")) TestBackend.post("stub/room/join", "{\"roomId\":\"$room\",\"userId\":\"$user\"}")
        row(hot.binding.rv, 0).findViewById<View>(R.id.iv_call_status).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.streamer_busy) }
    }

    @Test
    fun followPageListsFollowedStreamerAndUnfollows() {
        // The follow is posted to the API before the home screen opens, so the Follow page finds
        // it when it loads.
        TestBackend.post("api/v1/app/client/follow", "{\"streamerId\":3}")
        val (_, home) = openHome()
        // The Follow tab title switches the pager to the Follow page.
        val title = findText(home.binding.indicator, "Follow")!!
        (title.parent as View).performClick()
        // Index 2 of the pager is the Follow page.
        waitFor { home.binding.viewPager.currentItem == 2 }
        val follow = home.fragments[2] as FollowFragment
        waitFor { follow.items.size == 1 }
        assertEquals(3L, follow.items[0].id)
        assertEquals("Sofia", row(follow.binding.rv, 0).findViewById<TextView>(R.id.tv_name).text.toString())
        // Tapping the row's follow icon unfollows: the list empties, the server drops streamer 3
        // and the adapter has no rows.
        row(follow.binding.rv, 0).findViewById<View>(R.id.iv_follow).performClick()
        waitFor { follow.items.isEmpty() }
        assertFalse(TestBackend.server.follows(userId).contains(3L))
        assertEquals(0, follow.binding.rv.adapter!!.itemCount)
    }

    @Test
    fun followAvatarOpensProfile() {
        TestBackend.post("api/v1/app/client/follow", "{\"streamerId\":2}")
        val (activity, home) = openHome()
        // Here the pager is switched directly rather than through its tab title.
        home.binding.viewPager.currentItem = 2
        val follow = home.fragments[2] as FollowFragment
        waitFor { follow.items.size == 1 }
        row(follow.binding.rv, 0).findViewById<View>(R.id.iv_avatar).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals(2L, started.getLongExtra("streamer_id", 0))
    }
}
