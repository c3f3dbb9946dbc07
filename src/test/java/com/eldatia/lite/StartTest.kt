/*
 * Checks the app's start flow against the in-process backend. It covers where the splash screen
 * routes with no token, a valid token and a rejected one, the login agreement dialog and guest
 * login, and the main screen's tabs before and after recreation. Each test begins with
 * TestBackend.setUp, which resets the server URL, the cached token, the preference singleton and
 * the default event bus. Screens are driven by clicks. Network answers arrive on other threads, so
 * checks that depend on them first go through TestBackend.waitFor, which idles the main looper
 * until the condition holds or fails after ten seconds.
 */
package com.eldatia.lite

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.api.ApiClient
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.activity.LoginActivity
import com.eldatia.lite.activity.MainActivity
import com.eldatia.lite.activity.SplashActivity
import com.eldatia.lite.fragment.HomeFragment
import com.eldatia.lite.fragment.MeFragment
import com.eldatia.lite.wiget.TabView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val context get() = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, so each use calls getInstance after setUp has cleared the singleton and gets the
     * instance in use for this test.
     */
    private val prefs get() = UserPreferences.getInstance(context)

    @Before
    fun setUp() = TestBackend.setUp()

    /** Runs the screen until it starts another one; returns that intent. */
    private fun nextScreen(activity: Activity): Intent {
        // Peeking leaves the intent in place while waiting, and the following call then removes
        // it; no start within ten seconds fails the test with an AssertionError.
        TestBackend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun splashGoesTo(): String = nextScreen(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).component!!.className

    @Test
    fun noTokenOpensLogin() {
        assertEquals(LoginActivity::class.java.name, splashGoesTo())
    }

    @Test
    fun validTokenOpensMain() {
        // Stores a fresh guest's token from the backend, so the splash screen finds a token the
        // server issued.
        TestBackend.login(context)
        assertEquals(MainActivity::class.java.name, splashGoesTo())
    }

    @Test
    fun rejectedTokenClearsPreferencesThenLogin() {
        // A token the backend is expected to refuse, with a nickname that must be wiped along with
        // it.
        prefs.putString("token", "rejected-token")
        prefs.putString("nickname", "old")
        assertEquals(LoginActivity::class.java.name, splashGoesTo())
        assertNull(prefs.token)
        assertNull(prefs.nickname)
    }

    @Test
    fun guestLoginThroughAgreementCreatesUserAndOpensMain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With no acceptance stored, the dialog is already open once the screen is created.
        assertTrue(login.agreementDialog.isShowing)
        login.agreementDialog.binding.tvAccept.performClick()
        assertFalse(login.agreementDialog.isShowing)
        // Accepting stores "mtrue" under evaAgree; "mfalse" is only the value read back when
        // nothing is stored.
        assertEquals("mtrue", SpCache().apply { init(context, "evaAgree") }.getCached("evaAgree", "mfalse"))
        (login.binding as com.eldatia.lite.databinding.ActivityLoginBinding).tvLoginNew.performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
        val token = prefs.token
        assertNotNull(token)
        // The server knows the user behind the stored token, and it is the one saved on the device.
        val user = runBlocking { ApiClient.api.queryUser() }.`object`!!["user"]!!
        assertEquals(prefs.id, user.id)
        // Login finishes itself after opening the main screen.
        assertTrue(login.isFinishing)
    }

    @Test
    fun closingAgreementFinishesLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.agreementDialog.binding.ivClose.performClick()
        assertFalse(login.agreementDialog.isShowing)
        assertTrue(login.isFinishing)
    }

    @Test
    fun mainShowsFourTabsAndSwitchesThem() {
        TestBackend.login(context)
        // Marks the agreement accepted, as the login test shows tvAccept does, before the main
        // screen is built.
        SpCache().apply { init(context, "evaAgree") }.putCached("evaAgree", "mtrue")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The four tab fragments may appear only after posted work has run, so the test waits for
        // them before touching the tabs.
        TestBackend.waitFor { main.fragments.size == 4 }
        val tab: TabView = main.binding.tab
        assertEquals(4, tab.childCount)
        assertTrue(main.currentFragment is HomeFragment)
        // The fourth tab (index 3) is expected to show MeFragment.
        tab.getChildAt(3).performClick()
        TestBackend.waitFor { main.currentFragment is MeFragment && main.currentFragment!!.isVisible }
        // Switching hides the home fragment rather than removing it.
        assertTrue(main.fragments[0].isHidden)
        // The install-source check ran; with no Play Store here it takes an error branch.
        assertEquals("FEATURE_NOT_SUPPORTED", ShadowLog.getLogsForTag("InstallReferrerHelper").single().msg)
    }

    @Test
    fun aRecreatedMainShowsOneFragmentPerTab() {
        TestBackend.login(context)
        SpCache().apply { init(context, "evaAgree") }.putCached("evaAgree", "mtrue")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestBackend.waitFor { controller.get().fragments.size == 4 }
        controller.get().binding.tab.getChildAt(3).performClick()
        TestBackend.waitFor { controller.get().currentFragment!!.isVisible }
        // The tab fragments come back from the saved state, as after process death.
        val main = controller.recreate().get()
        TestBackend.waitFor { main.fragments.size == 4 }
        main.binding.tab.getChildAt(3).performClick()
        TestBackend.waitFor { main.currentFragment is MeFragment && main.currentFragment!!.isVisible }
        // Among all fragments in the container that are not hidden, only the current one may
        // remain; restored fragments shown next to newly created ones would make this list longer.
        assertEquals(listOf(main.currentFragment), main.supportFragmentManager.fragments.filter { it.id == R.id.fragment_container && !it.isHidden })
    }
}
