/*
 * Tests the streamer profile screen under Robolectric against TestBackend's server. It covers
 * profile fields and photo paging, follow and unfollow, block and report, the photo viewer, the
 * login redirect and an unknown streamer. setUp only resets the backend and openLoaded logs in
 * first, so followWithoutTokenOpensLogin, which calls open directly, runs with no token. open
 * builds the screen for a streamer_id extra; openLoaded then waits until the streamer, its photos
 * and the refresh have all finished.
 */
package com.eldatia.lite

import android.content.Intent
import android.view.View
import com.eldatia.lite.activity.DetailActivity
import com.eldatia.lite.activity.LoginActivity
import com.eldatia.lite.activity.PhotoActivity
import com.eldatia.lite.databinding.ActivityPhotoBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private var userId = 0L

    @Before
    fun setUp() {
        TestBackend.setUp()
    }

    private fun open(streamerId: Long): DetailActivity {
        val intent = Intent(context, DetailActivity::class.java).putExtra("streamer_id", streamerId)
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
    }

    /** Like TestBackend.waitFor, but also lets the refresh layout's timed animations run. */
    private fun waitFor(condition: () -> Boolean) = TestBackend.waitFor(30000) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    private fun openLoaded(streamerId: Long): DetailActivity {
        userId = TestBackend.login(context)
        val a = open(streamerId)
        // Loaded means the streamer is known, photos are listed and the refresh layout has
        // stopped.
        waitFor { a.streamer != null && a.items.isNotEmpty() && !a.binding.srl.isRefreshing }
        return a
    }

    @Test
    fun profileShowsServerDataAndPagesPhotos() {
        // With 31 photos added for streamer 2, the first page holds 30 items, and one load-more
        // brings both the list and the adapter to 35.
        TestBackend.server.addPhotos(2, 31)
        val a = openLoaded(2)
        assertEquals("Mia", a.binding.tvName.text.toString())
        assertEquals("Brazil", a.binding.tvCountry.text.toString())
        assertEquals("25", a.binding.tvAge.text.toString())
        assertEquals("80/min", a.binding.tvPrice.text.toString())
        assertEquals(a.streamer!!.fans.toString(), a.binding.tvFans.text.toString())
        assertEquals(30, a.items.size)
        a.onLoadMore(a.binding.srl)
        waitFor { a.items.size == 35 }
        assertEquals(35, a.binding.rv.adapter!!.itemCount)
    }

    @Test
    fun followThenUnfollowChangesFansOnServerAndScreen() {
        val a = openLoaded(3)
        // The starting fan count is read from the screen; following must raise it by one on
        // screen, and unfollowing must bring it back.
        val fans = a.binding.tvFans.text.toString().toInt()
        a.binding.ivFollow.performClick()
        waitFor { TestBackend.server.follows(userId).contains(3L) && a.binding.tvFans.text.toString() == "${fans + 1}" }
        assertTrue(a.followed)
        a.binding.ivFollow.performClick()
        waitFor { !TestBackend.server.follows(userId).contains(3L) && a.binding.tvFans.text.toString() == "$fans" }
        // The server's count agrees with the screen.
        val again = open(3)
        waitFor { again.streamer != null }
        assertEquals(fans, again.streamer!!.fans)
    }

    @Test
    fun blockAndReportReachTheServer() {
        val a = openLoaded(4)
        a.binding.ivMore.performClick()
        val menu = a.reportMenuDialog!!
        assertTrue(menu.isShowing)
        menu.binding.tvBlock.performClick()
        // Blocking goes through the more menu; the report dialog is then opened from the same
        // menu.
        waitFor { TestBackend.server.blocks(userId).contains(4L) }
        menu.binding.tvReport.performClick()
        val report = a.reportDialog!!
        assertTrue(report.isShowing)
        report.binding.rg.check(R.id.rb2)
        // Choosing rb2 must send reasonType "Obscene porn" for streamer 4 in the report saved for
        // this user.
        report.binding.tvReport.performClick()
        waitFor { !report.isShowing }
        val sent = TestBackend.server.reports().last { it["userId"] == userId.toString() }
        assertEquals("4", sent["streamerId"])
        assertEquals("Obscene porn", sent["reasonType"])
    }

    @Test
    fun photoOpensViewerAtThatPhoto() {
        val a = openLoaded(5)
        val rv = a.binding.rv
        // Exact 1080x1920 specs give the list a real size, so the holder at position 2 exists to
        // click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PhotoActivity::class.java.name, intent.component!!.className)
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()
        val binding = photo.binding as ActivityPhotoBinding
        // The viewer pages over the profile's whole photo list and opens at the clicked position,
        // 2.
        assertEquals(a.items.size, binding.vp.adapter!!.count)
        assertEquals(2, binding.vp.currentItem)
        binding.ivMore.performClick()
        assertTrue(photo.reportDialog!!.isShowing)
    }

    @Test
    fun followWithoutTokenOpensLogin() {
        val a = open(6)
        // Without a login, the follow button opens LoginActivity straight away, with no waiting.
        a.binding.ivFollow.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun unknownStreamerShowsServerMessage() {
        TestBackend.login(context)
        val a = open(999)
        // The server's error text is shown as a toast, and the name stays empty.
        waitFor { ShadowToast.getTextOfLatestToast() == "streamer not found" && !a.binding.srl.isRefreshing }
        assertEquals("", a.binding.tvName.text.toString())
    }
}
