/*
 * Exercises the coin store under Robolectric against TestBackend's server. It covers the product
 * list, a purchase that BillingClient leaves unpaid, and a paid purchase verified by the server.
 * It also covers a verification failure that keeps the order in the "unPaySku" cache for
 * MainActivity to verify later, the free-gift check, and the first-buy and free-minute offers on
 * the main screen. BillingClient.testPaid decides whether a purchase reports payment and is reset
 * around every test. Activities are built through track so tearDown can destroy any still alive;
 * tearDown also restores ApiClient.baseUrl and App.remoteVersion, which single tests change.
 */
package com.eldatia.lite

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import com.android.billingclient.api.BillingClient
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.activity.MainActivity
import com.eldatia.lite.activity.StoreActivity
import com.eldatia.lite.databinding.ActivityStore2Binding
import com.eldatia.lite.dialog.FirstBuyDialog
import com.eldatia.lite.fragment.MeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CoinsTest {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val server get() = TestBackend.server
    private var userId = 0L
    /**
     * Every controller built through track, destroyed in tearDown unless its activity already is.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        TestBackend.setUp()
        userId = TestBackend.login(context)
        BillingClient.testPaid = false
    }

    @After
    fun tearDown() {
        BillingClient.testPaid = false
        ApiClient.baseUrl = TestBackend.url
        App.remoteVersion = ""
        controllers.forEach { if (!it.get().isDestroyed) it.destroy() }
    }

    private fun <T : android.app.Activity> track(c: ActivityController<T>): T = c.also { controllers.add(it) }.get()

    private fun openStore(): StoreActivity = track(Robolectric.buildActivity(StoreActivity::class.java).setup())

    private fun rv(store: StoreActivity) = (store.binding as ActivityStore2Binding).rv

    /**
     * The list fills asynchronously, so the row is returned only once its view holder exists.
     */
    private fun row(rv: RecyclerView, position: Int): android.view.View {
        TestBackend.waitFor { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The newest order on the server for this user, or null before any is made.
     */
    private fun order() = server.orders().lastOrNull { it.userId == userId }

    /**
     * Reads the kept unpaid orders; "" means nothing was ever written, while "[]" is what remains
     * after MainActivity has verified them all.
     */
    private fun kept() = SpCache().apply { init(context, "unPaySku") }.getCached("unPaySku", "")

    @Test
    fun storeListsTheServersProducts() {
        val store = openStore()
        val rv = rv(store)
        TestBackend.waitFor { rv.adapter!!.itemCount == 5 }
        // A new user also gets the first-buy pack.
        val first = row(rv, 0)
        assertEquals("100+100", first.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals("$0.99", first.findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals("New\nUser", first.findViewById<TextView>(R.id.tv_tip).text.toString())
        assertEquals("500", row(rv, 1).findViewById<TextView>(R.id.tv_coins).text.toString())
    }

    @Test
    fun purchaseWithTheStandInAsShippedEndsUnpaid() {
        val store = openStore()
        row(rv(store), 1).performClick()
        // The flow is over once the order exists, the product details have loaded and no dialog is
        // showing; idling the main looper then runs whatever those steps posted.
        TestBackend.waitFor { order() != null && store.skuDetails != null && !store.isDialogShowing() }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // With testPaid false, the coins_499 order stays unpaid, the balance stays at 100, nothing
        // is kept for later verification and the store stays open.
        assertEquals("coins_499", order()!!.productId)
        assertFalse(order()!!.paid)
        assertEquals(100, server.balance(userId))
        assertEquals("", kept())
        assertFalse(store.isFinishing)
    }

    @Test
    fun paidPurchaseIsVerifiedAndTheBalanceRisesOnScreen() {
        // The store is reached through MeFragment's recharge button so the balance shown by that
        // fragment can be checked afterwards.
        val host = track(Robolectric.buildActivity(FragmentActivity::class.java).setup())
        val me = MeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        me.requireView().findViewById<android.view.View>(R.id.iv_recharge).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(StoreActivity::class.java.name, intent.component!!.className)
        val store = track(Robolectric.buildActivity(StoreActivity::class.java, intent).setup())
        BillingClient.testPaid = true
        row(rv(store), 1).performClick()
        TestBackend.waitFor { store.isFinishing }
        assertTrue(order()!!.paid)
        // 100 plus row 1's 500 coins gives 600, which must match on the server, in the cached
        // preferences and in MeFragment's text.
        assertEquals(600, server.balance(userId))
        assertEquals(600, UserPreferences.getInstance(context).balance)
        assertEquals("600", me.requireView().findViewById<TextView>(R.id.iv_star).text.toString())
    }

    @Test
    fun failedVerificationKeepsTheOrderAndMainActivityReverifiesIt() {
        val store = openStore()
        BillingClient.testPaid = true
        row(rv(store), 1).performClick()
        // The order is made; the server then becomes unreachable before the purchase is verified.
        val end = System.currentTimeMillis() + 10000
        while (order() == null && System.currentTimeMillis() < end) Thread.sleep(10)
        ApiClient.baseUrl = "http://127.0.0.1:1/"
        // The unverified order's id lands in the kept cache, the balance stays at 100 and the
        // store stays open.
        TestBackend.waitFor { kept().contains(order()!!.orderId) }
        assertFalse(order()!!.paid)
        assertEquals(100, server.balance(userId))
        assertFalse(store.isFinishing)

        ApiClient.baseUrl = TestBackend.url
        // MainActivity is opened with the same evaAgree entry the other main-screen tests write.
        SpCache().apply { init(context, "evaAgree") }.putCached("evaAgree", "mtrue")
        track(Robolectric.buildActivity(MainActivity::class.java).setup())
        // Opening the main screen verifies the kept order: it becomes paid, the cache is emptied
        // to "[]" and the cached balance reaches 600.
        TestBackend.waitFor { order()!!.paid && kept() == "[]" && UserPreferences.getInstance(context).balance == 600 }
        assertEquals(600, server.balance(userId))
    }

    @Test
    fun theFreeGiftCheckAnswersOnce() {
        val results = mutableListOf<Boolean>()
        openStore().checkFreeGif { results += it }
        // Once the first answer arrives, the list must be exactly [true]; a second callback
        // delivered by then would fail the check.
        TestBackend.waitFor { results.isNotEmpty() }
        assertEquals(listOf(true), results)
    }

    @Test
    fun firstBuyOfferOpensTheStore() {
        App.remoteVersion = "1.0.2"
        // putInt takes the value first, so firstBuy is stored as 0.
        UserPreferences.getInstance(context).putInt(0, "firstBuy")
        SpCache().apply { init(context, "evaAgree") }.putCached("evaAgree", "mtrue")
        val main = track(Robolectric.buildActivity(MainActivity::class.java).setup())
        // The float view is clicked only once all four fragments exist and it is attached to the
        // window.
        TestBackend.waitFor { main.fragments.size == 4 && main.windowFloatUtil.floatView.isAttachedToWindow }
        main.windowFloatUtil.floatView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as FirstBuyDialog
        assertTrue(dialog.isShowing)
        dialog.binding.tvRecharge.performClick()
        // Pressing recharge closes the offer before the store is started.
        assertFalse(dialog.isShowing)
        assertEquals(StoreActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun freeMinuteOfferShowsWhenTheServerHasOne() {
        App.remoteVersion = "1.0.2"
        SpCache().apply { init(context, "evaAgree") }.putCached("evaAgree", "mtrue")
        val main = track(Robolectric.buildActivity(MainActivity::class.java).setup())
        TestBackend.waitFor { main.fragments.size == 4 }
        // The check runs 5 s after the main screen is set up.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // The free-minute dialog shows and the cached videoUri points at free_call.mp4.
        TestBackend.waitFor { main.freeMinDialog?.isShowing == true }
        assertTrue(SpCache().apply { init(context, "videoUri") }.getCached("videoUri", "").endsWith("free_call.mp4"))
    }
}
