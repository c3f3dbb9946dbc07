/*
 * Robolectric tests that drive the account screens (the Me tab, the follow list, settings, the
 * profile editor, email binding and feedback) against the in-process TestBackend server. They
 * check both what the screens show and what the server recorded. Each test starts from
 * TestBackend.setUp, and all but the signed-out test log in first. Some tests also store the
 * queried user in UserPreferences, as loginAndSave does. Network results are awaited with waitFor,
 * and screens a click starts are read back from Robolectric's shadow of the activity. serverUser
 * asks the server directly, so assertions don't rest on what the app cached.
 */
package com.eldatia.lite

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import com.bumptech.glide.Glide
import com.eldatia.lite.activity.BindEmailActivity
import com.eldatia.lite.activity.FeedbackActivity
import com.eldatia.lite.activity.FollowActivity
import com.eldatia.lite.activity.LoginActivity
import com.eldatia.lite.activity.ProfileActivity
import com.eldatia.lite.activity.SettingActivity
import com.eldatia.lite.activity.StoreActivity
import com.eldatia.lite.activity.WebActivity
import com.eldatia.lite.databinding.ActivityFollowBinding
import com.eldatia.lite.fragment.MeFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.constant.RefreshState
import events.BalanceEvent
import events.BindSuccessEvent
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MeTest {
    private val context: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Read through TestBackend on each access, so it is only meaningful after setUp has run
     * TestBackend.setUp.
     */
    private val server get() = TestBackend.server

    @Before
    fun setUp() {
        TestBackend.setUp()
        Glide.tearDown() // Glide keeps the cache folder of the first test's sandbox otherwise
    }

    /**
     * Before each check the main looper is idled for 50 ms. This lets main-thread callbacks from
     * network responses, and runnables delayed up to that time, run before the condition is read.
     * The polling itself is left to TestBackend.waitFor.
     */
    private fun waitFor(condition: () -> Boolean) = TestBackend.waitFor {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    /** The user as the server returns it to queryUser with the current token. */
    private fun serverUser(token: String? = UserPreferences.getInstance(context).token): JsonObject? =
        JsonParser.parseString(TestBackend.post("api/v1/app/client/queryUser", "{}", token)).asJsonObject
            .getAsJsonObject("object")?.getAsJsonObject("user")

    /** Logs in and stores the user, as LoginActivity does. */
    private fun loginAndSave(deviceId: String = "me-" + System.nanoTime()): Long {
        // The returned id is the server's user id, which tests compare with the on-screen "ID:"
        // text and the "Guest" name.
        val id = TestBackend.login(context, deviceId)
        // runBlocking is needed because queryUser is a suspending call. The two `!!` make the test
        // fail at once if the reply lacks the object or the user.
        UserPreferences.getInstance(context).saveUser(runBlocking { ApiClient.api.queryUser() }.`object`!!["user"]!!)
        return id
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call sees the next
     * started screen. It returns null when nothing was started, which lets a test prove that a
     * click opened no screen.
     */
    private fun started(a: Activity): String? = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * First asks the server to issue a code for the address. Then it binds through guestemail,
     * passing the code read back from the server in the field named phone.
     */
    private fun bindEmailOnServer(email: String) {
        TestBackend.post("api/v1/app/client/user/email/code?email=$email", "{}")
        TestBackend.post("api/v1/app/client/user/guestemail", "{\"email\":\"$email\",\"password\":\"secret123\",\"phone\":\"${server.emailCode(email)}\"}")
    }

    /**
     * Depth-first search of the view tree that returns the first NumberPicker it finds, or null
     * when the tree has none.
     */
    private fun picker(v: View): NumberPicker? = v as? NumberPicker
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { picker(g.getChildAt(it)) } }

    /** Turns the wheel of the shown option dialog to index and presses OK. */
    private fun choose(dialog: AlertDialog, index: Int) {
        // The value is set directly instead of scrolling the wheel. The `!!` make the test fail if
        // the dialog has no window or no picker.
        picker(dialog.window!!.decorView)!!.value = index
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling once lets the OK listener's effects reach the views before the caller asserts on
        // them.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun meTabShowsTheUserRefreshesOnEventsAndOpensItsScreens() {
        val id = TestBackend.login(context)
        // The balance is set before the fragment exists, so its first load already shows 321.
        server.setBalance(id, 321)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val me = MeFragment()
        // commitNow attaches the fragment synchronously, so its binding exists on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        val b = me.binding
        // Both conditions are needed: the id text shows the user has loaded, and the refresh flag
        // shows the load has finished.
        waitFor { b.tvIds.text.toString() == "ID:$id" && !b.srl.isRefreshing }
        assertEquals("Guest$id", b.tvName.text.toString())
        assertEquals("321", b.ivStar.text.toString())
        assertEquals("Bind Email", b.tvBindEmail.text.toString())
        // Each view is clicked and paired with the screen it must open. Because started consumes
        // the intent, each iteration checks only its own click. Several screens are reached from
        // two views, for example the follow label and the follow count.
        listOf(b.ivSetting to SettingActivity::class, b.tvFollow to FollowActivity::class, b.tvFollowNum to FollowActivity::class,
            b.ivRecharge to StoreActivity::class, b.ivStar to StoreActivity::class, b.ivEdit to ProfileActivity::class,
            b.tvBindEmail to BindEmailActivity::class, b.tvEmail to BindEmailActivity::class).forEach { (view, screen) ->
            view.performClick()
            assertEquals(screen.java.name, started(host))
        }
        // The email is bound; the event makes the tab ask the server again.
        bindEmailOnServer("me@example.com")
        EventBus.getDefault().post(BindSuccessEvent())
        waitFor { b.tvEmail.text.toString() == "me@example.com" }
        // Once an email is bound, the label changes and, as the next click shows, stops opening
        // the bind screen.
        assertEquals("Email", b.tvBindEmail.text.toString())
        b.tvBindEmail.performClick()
        assertNull(started(host))
        EventBus.getDefault().post(BalanceEvent(77))
        // A single idle is used here instead of waitFor, so the 77 must come from the event's own
        // value.
        ShadowLooper.idleMainLooper()
        assertEquals("77", b.ivStar.text.toString())
    }

    @Test
    fun signedOutMeTabShowsPlaceholdersAndEditOpensLogin() {
        // No login happens in this test, so the tab shows its signed-out placeholder.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val me = MeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        assertEquals("Sign In", me.binding.tvName.text.toString())
        me.binding.ivEdit.performClick()
        assertEquals(LoginActivity::class.java.name, started(host))
    }

    @Test
    fun followingListPagesAndUnfollows() {
        val id = TestBackend.login(context)
        // Follows streamers 1 to 3, so the list has exactly three rows to page through.
        listOf(1, 2, 3).forEach { TestBackend.post("api/v1/app/client/follow?streamerId=$it", "{}") }
        val a = Robolectric.buildActivity(FollowActivity::class.java).setup().get()
        val b = a.binding as ActivityFollowBinding
        waitFor { b.rv.adapter!!.itemCount == 3 && !b.srl.isRefreshing }
        // onLoadMore is called directly. The count staying at 3 shows that the extra page added no
        // rows.
        a.onLoadMore(b.srl)
        waitFor { !b.srl.isLoading }
        assertEquals(3, b.rv.adapter!!.itemCount)
        // Without an explicit measure and layout the RecyclerView creates no child views, and
        // getChildAt(0) would be null.
        b.rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        b.rv.layout(0, 0, 1080, 1920)
        b.rv.getChildAt(0).findViewById<View>(R.id.iv_follow).performClick()
        waitFor { b.rv.adapter!!.itemCount == 2 }
        // The unfollow must reach the server as well as the list: 3 follows minus 1 leaves 2.
        assertEquals(2, server.follows(id).size)
        b.ivBack.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun aFailedLoadMoreAsksTheSamePageAgain() {
        TestBackend.login(context)
        TestBackend.post("api/v1/app/client/follow?streamerId=1", "{}")
        val a = Robolectric.buildActivity(FollowActivity::class.java).setup().get()
        val b = a.binding as ActivityFollowBinding
        waitFor { b.rv.adapter!!.itemCount == 1 && !b.srl.isRefreshing }
        ApiClient.baseUrl = "http://127.0.0.1:1/" // nothing listens there
        // autoLoadMore returns true only when it actually starts a load, so the failing request is
        // really made.
        assertTrue(b.srl.autoLoadMore())
        // The layout returning to RefreshState.None together with a toast marks the failed load as
        // finished.
        waitFor { ShadowToast.shownToastCount() > 0 && b.srl.state == RefreshState.None }
        ApiClient.baseUrl = TestBackend.url
        // Reads the private page field by reflection. Still 1 after the failure means the failed
        // attempt did not move the counter, so the next load-more asks for the same page.
        assertEquals(1, FollowActivity::class.java.getDeclaredField("page").apply { isAccessible = true }.get(a))
    }

    @Test
    fun settingsShowVersionClearCacheOpenPagesAndLogOut() {
        val id = loginAndSave()
        // The token is kept before logout so the server can be asked afterwards whether it still
        // accepts it.
        val token = UserPreferences.getInstance(context).token
        // Writes 3 × 1024 = 3072 bytes into Glide's photo cache folder, which the settings screen
        // shows as 3072 / 1024 = "3K".
        File(Glide.getPhotoCacheDir(context)!!, "img").writeBytes(ByteArray(3 * 1024))
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("V:1.0.1", a.binding.tvVersion.text.toString())
        assertEquals("3K", a.binding.tvCache.text.toString())
        a.binding.tvClearCache.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Cache cleared" }
        assertEquals("0K", a.binding.tvCache.text.toString())
        a.binding.tvPolicy.performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(AppConstants.POLICY, web.getStringExtra("url"))
        a.binding.tvTermService.performClick()
        assertEquals(AppConstants.TERM_SERVICE, shadowOf(a).nextStartedActivity.getStringExtra("url"))
        // Logging out must finish the screen, open login, clear the local token and make the old
        // token unknown to the server.
        a.binding.tvLogOut.performClick()
        waitFor { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(a))
        assertNull(UserPreferences.getInstance(context).token)
        assertNull(serverUser(token))
        assertTrue(id > 0)
    }

    @Test
    fun deleteAccountAfterConfirmingRemovesTheUser() {
        // A device id made unique per run, so userIdOf(device) at the end looks only at this
        // test's user.
        val device = "del-" + System.nanoTime()
        loginAndSave(device)
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        a.binding.tvDeleteAccount.performClick()
        assertTrue(a.deleteUserDialog.isShowing)
        // The delete runs only after the confirm button in the dialog is pressed.
        a.deleteUserDialog.binding.tvSure.performClick()
        waitFor { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(a))
        assertNull(server.userIdOf(device))
    }

    @Test
    fun profileEditorSavesNicknameAgeGenderAndCroppedAvatar() {
        loginAndSave()
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val a = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val b = a.binding
        // Done stays hidden until something is edited; changing the name text is enough to show
        // it.
        assertEquals(View.GONE, b.tvDone.visibility)
        b.tvUsername2.setText("Alice")
        assertEquals(View.VISIBLE, b.tvDone.visibility)
        b.tvAge2.performClick()
        ShadowLooper.idleMainLooper()
        // Index 7 on the age wheel gives the age 25, shown on screen and later stored on the
        // server.
        choose(a.ageSelector!!.dialog as AlertDialog, 7)
        assertEquals("25", b.tvAge2.text.toString())
        b.tvFemale2.performClick()
        ShadowLooper.idleMainLooper()
        // The gender wheel is reached through nicknamePicker. Index 1 shows "Female" and is saved
        // as gender 1.
        choose(a.nicknamePicker!!.dialog as AlertDialog, 1)
        assertEquals("Female", b.tvFemale2.text.toString())
        // Avatar: gallery pick, then the crop screen, each answered as the system would.
        b.ivPhoto.performClick()
        a.pickDialog.binding.tvPhotos.performClick()
        ShadowLooper.idleMainLooper()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the gallery pick as the system would, with a content URI. The app then starts
        // the crop screen.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/9")))
        val crop = shadowOf(a).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        val out = crop.intent.getParcelableExtra<Uri>("output")!!
        // The crop output URI is backed by four bytes, so the app can read the cropped image from
        // it when the crop result arrives.
        shadowOf(context.contentResolver).registerInputStream(out, ByteArrayInputStream(byteArrayOf(1, 2, 3, 4)))
        // The crop result carries no data intent; the image is read from the output URI registered
        // above.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null)
        b.tvDone.performClick()
        waitFor { a.isFinishing }
        val user = serverUser()!!
        assertEquals("Alice", user.get("nickName").asString)
        assertEquals(25, user.get("age").asInt)
        assertEquals(1, user.get("gender").asInt)
        // A profilePhoto path containing "/files/upload_" shows that the cropped bytes were
        // uploaded and stored on the server.
        assertTrue(user.get("profilePhoto").asString.contains("/files/upload_"))
        assertEquals("Alice", UserPreferences.getInstance(context).nickname)
    }

    @Test
    fun cameraAvatarGoesThroughTheFileProviderToTheCropScreen() {
        loginAndSave()
        val a = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The camera permission is granted after setup but before the camera option is pressed.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        a.binding.ivPhoto.performClick()
        a.pickDialog.binding.tvCamera.performClick()
        ShadowLooper.idleMainLooper()
        val shot = shadowOf(a).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        val photo = shot.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // The capture target must be served by the app's FileProvider authority and not be a raw
        // file URI.
        assertEquals("com.eldatia.lite.fileprovider", photo.authority)
        // The camera writes to EXTRA_OUTPUT and returns no data intent, so null is passed, as a
        // real camera would.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null)
        val crop = shadowOf(a).nextStartedActivityForResult
        assertEquals(photo, crop.intent.data)
    }

    @Test
    fun bindEmailSendsCodeCountsDownAndBinds() {
        TestBackend.login(context)
        val a = Robolectric.buildActivity(BindEmailActivity::class.java).setup().get()
        val b = a.binding
        b.edEmail.setText("not-an-email")
        // An invalid address is refused with a toast straight away, without waiting on any
        // request.
        b.tvSendCode.performClick()
        assertEquals("The email is wrong", ShadowToast.getTextOfLatestToast())
        b.edEmail.setText("bind@example.com")
        b.tvSendCode.performClick()
        // A label ending in "s" marks that the countdown started, and so that the code request
        // succeeded.
        waitFor { b.tvSendCode.text.toString().endsWith("s") }
        val code = server.emailCode("bind@example.com")!!
        b.edPwd.setText("secret123")
        // Chooses a six-digit code that surely differs from the real one: "000000", or "111111" if
        // the real code happens to be "000000".
        b.edVerifyCode.setText("000000".takeIf { it != code } ?: "111111")
        b.tvBindEmail.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "verification code is wrong" }
        // A wrong code keeps the screen open, so the user can retry.
        assertFalse(a.isFinishing)
        b.edVerifyCode.setText(code)
        b.tvBindEmail.performClick()
        waitFor { a.isFinishing }
        assertEquals("bind@example.com", serverUser()!!.get("email").asString)
    }

    @Test
    fun feedbackNeedsADescriptionPicksAPhotoAndReachesTheServer() {
        TestBackend.login(context)
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.tvFeedback.performClick()
        // Built from the intent the settings screen started, so FeedbackActivity gets exactly the
        // extras that settings passes.
        val a = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        a.binding.btSubmit.performClick()
        assertEquals("Please enter a description", ShadowToast.getTextOfLatestToast())
        a.binding.ivPhoto.performClick()
        ShadowLooper.idleMainLooper()
        // The gallery pick is started but never answered, so the feedback below is sent without a
        // photo.
        assertEquals(Intent.ACTION_PICK, shadowOf(a).nextStartedActivityForResult.intent.action)
        a.binding.edMsg.setText("The call dropped")
        a.binding.btSubmit.performClick()
        waitFor { a.isFinishing }
        assertTrue(server.feedbacks().any { it["reason"] == "The call dropped" })
    }
}
