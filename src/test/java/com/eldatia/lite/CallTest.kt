/*
 * Drives the video-call flow under Robolectric against TestBackend's server. It covers outgoing
 * calls placed from a streamer profile and billed by the minute, a balance that runs out, chat
 * rows inside the call screen, release of the dialing ring, a busy streamer, incoming invites that
 * are accepted, refused or hung up, and the server's fake-call offer. setUp logs in, stores the
 * queried user, grants camera and microphone and connects IM before each test. tearDown destroys
 * the call engine and drops the IM receive listener so nothing carries into the next test. Tests
 * never sleep; they move the main looper forward through waitFor for short polls and talk for call
 * time.
 */
package com.eldatia.lite

import android.Manifest
import android.content.Intent
import app.api.ApiClient
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.activity.DetailActivity
import com.eldatia.lite.activity.MainActivity
import com.eldatia.lite.activity.VideoTalkActivity
import params.VideoTalkParams
import com.eldatia.lite.databinding.CallIncomeBinding
import com.eldatia.lite.dialog.HangUpDialog
import com.eldatia.lite.wiget.DialingView
import com.google.gson.Gson
import com.google.android.exoplayer2.Player
import im.zego.zegoexpress.ZegoExpressEngine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CallTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access reads TestBackend.server as it stands after setUp rather than a
     * value captured when the test object was built.
     */
    private val server get() = TestBackend.server
    private var userId = 0L

    @Before
    fun setUp() {
        TestBackend.setUp()
        userId = TestBackend.login(context)
        // The user record comes from the "user" entry of the queryUser response; runBlocking keeps
        // setUp synchronous, and the !! makes setup fail outright if that entry is missing.
        UserPreferences.getInstance(context).saveUser(runBlocking { ApiClient.api.queryUser() }.`object`!!["user"]!!)
        // 1 is the value the busy-streamer and refusal tests expect to find again once the call
        // lock is freed.
        UserPreferences.storeVersion = 1
        // Granting both permissions up front lets the call screens' permission checks pass without
        // a prompt.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        SpCache().apply { init(context, "evaAgree") }.putCached("evaAgree", "mtrue")
        TestBackend.connectIm()
    }

    @After
    fun tearDown() {
        // Each test then gets a fresh engine, so the getEngine() checks in callFromProfile don't
        // read state left by an earlier call.
        ZegoExpressEngine.destroyEngine(null)
        // Clears the receiver so a later test's messages aren't handled by a listener from this
        // one.
        RongIMClient.setOnReceiveMessageListener(null)
    }

    /**
     * Each poll first runs 50 ms of main-looper time, so posted callbacks and timers advance
     * between checks of condition.
     */
    private fun waitFor(condition: () -> Boolean) = TestBackend.waitFor {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    /** Call time passes on the main looper: the call timer ticks once a second. */
    private fun talk(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /**
     * Matches the raw text of messages queued for streamer_1. The sender must be this client's IM
     * id, client_<userId>, and fragment may appear anywhere, so both "EL:VideoTalkMsg" and
     * "hangup" are found by substring.
     */
    private fun sentToStreamer(fragment: String) =
        server.messagesTo("streamer_1").any { it.contains("\"senderUserId\":\"client_$userId\"") && it.contains(fragment) }

    /** Calls streamer 1 (60 coins a minute) from the profile's call button; the streamer answers by joining the room. */
    private fun callFromProfile(): ActivityController<VideoTalkActivity> {
        val detail = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(context, DetailActivity::class.java).putExtra("streamer_id", 1L)).setup().get()
        // The call button is pressed only once the profile's streamer has loaded.
        waitFor { detail.streamer != null }
        detail.binding.ivVideo.performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop keeps polling until the
        // profile starts something and then holds on to that intent.
        waitFor { started = shadowOf(detail).nextStartedActivity; started != null }
        assertEquals(VideoTalkActivity::class.java.name, started!!.component!!.className)
        // The call offer must be queued for the streamer before the call screen is created.
        waitFor { sentToStreamer("EL:VideoTalkMsg") }
        // Robolectric doesn't launch started activities itself, so the call screen is built from
        // the intent the profile started.
        val call = Robolectric.buildActivity(VideoTalkActivity::class.java, started).setup()
        val a = call.get()
        // The streamer's join is posted only after the local stream is publishing.
        waitFor { ZegoExpressEngine.getEngine()?.publishingStreamID != null }
        TestBackend.post("stub/room/join", """{"roomId":"${a.talkParams!!.roomID}","userId":"streamer-1","streamId":"streamer-1"}""")
        // The call counts as answered only when the activity's flag is set and the engine is
        // playing the streamer's stream.
        waitFor { a.callAnswered && ZegoExpressEngine.getEngine()?.playingStreams?.containsKey("streamer-1") == true }
        return call
    }

    @Test
    fun outgoingCallIsBilledEachMinuteUntilHangUpAndSavesItsRecord() {
        server.setBalance(userId, 1000)
        val call = callFromProfile()
        val a = call.get()
        talk(60)
        // The first minute is the new user's free one.
        waitFor { a.billRecordId != null }
        assertEquals(1000, server.balance(userId))
        talk(60)
        // 1000 - 60 = 940: the second minute is the first one charged, and the cached balance must
        // match the server's.
        waitFor { server.balance(userId) == 940 && UserPreferences.getInstance(context).balance == 940 }

        a.binding.ivHangUp.performClick()
        (ShadowDialog.getLatestDialog() as HangUpDialog).binding.ivExit.performClick()
        waitFor { a.isFinishing }
        waitFor { sentToStreamer("hangup") }
        call.pause().stop().destroy()
        // A lambda, so every call re-reads the server's records and waitFor sees the record once
        // it is saved.
        val mine = { server.callRecords().filter { it["userId"] == "$userId" } }
        waitFor { mine().isNotEmpty() }
        // The last matching record belongs to this call. After 120 s of talk, callTime must be at
        // least 120, and whoCall "0" with statusCall "0" is what this outgoing, completed call
        // records.
        val record = mine().last()
        assertEquals("1", record["streamerId"])
        assertEquals("0", record["whoCall"])
        assertEquals("0", record["statusCall"])
        assertTrue(record["callTime"]!!.toDouble() >= 120)
        // Hanging up adds no charge beyond the 60 already taken.
        assertEquals(940, server.balance(userId))
    }

    @Test
    fun aBalanceThatRunsOutWarnsThenEndsTheCall() {
        // 30 coins can't pay a 60-coin minute. After the free minute, the minutes dialog warns
        // with the hint formatted for 1. When the next minute ends, the call finishes with the
        // poor_video toast and the balance still at 30, so nothing was charged.
        server.setBalance(userId, 30)
        val a = callFromProfile().get()
        talk(60)
        waitFor { a.billRecordId != null && a.minutesDialog!!.isShowing }
        assertEquals(a.getString(R.string.not_enough_minutes).format(1), a.minutesDialog!!.hint)
        talk(60)
        waitFor { a.isFinishing }
        assertTrue(ShadowToast.showedToast(a.getString(R.string.poor_video)))
        assertEquals(30, server.balance(userId))
    }

    @Test
    fun aChatLineReboundBeforeItsTranslationLandsShowsOnlyItsOwnText() {
        server.setBalance(userId, 1000)
        val a = callFromProfile().get()
        // say builds a private text message addressed to this client; from sets the message's
        // userInfo, while the IM sender is streamer_1 for both lines.
        val say = { from: String, text: String -> a.onMessageEvent(Message.obtain("client_$userId", Conversation.ConversationType.PRIVATE,
            TextMessage.obtain(text).apply { userInfo = UserInfo(from, from, null) }).apply { senderUserId = "streamer_1" }) }
        say("streamer_1", "first")
        say("client_${UserPreferences.getInstance(context).id}", "mine")
        val rv = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.videoMsgRecycler)
        // measure(0, 0) passes unspecified measure specs; the layout then gives the list bounds so
        // view holders exist to look up.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        // The streamer's line asks for its translation; its row shows the user's own line before that lands.
        val holder = rv.findViewHolderForAdapterPosition(1)!!
        // The holder created for position 1 is rebound to position 0; once the extra of
        // messageList[1]'s text message is set, that row must still show "mine".
        a.imAdapter.onBindViewHolder(holder, 0)
        waitFor { (a.messageList[1]!!.content as TextMessage).extra != null }
        assertEquals("mine", holder.itemView.findViewById<android.widget.TextView>(R.id.tv_content).text.toString())
        // A gift line bound to that row shows its cover alone, not the row's earlier text.
        a.onMessageEvent(Message.obtain("client_$userId", Conversation.ConversationType.PRIVATE,
            com.eldatia.lite.msgtype.GiftMessageContent("{}".toByteArray())).apply { senderUserId = "streamer_1" })
        a.imAdapter.onBindViewHolder(holder, 0)
        // Rebinding after the gift line must leave the text view empty rather than keep "mine".
        assertEquals("", holder.itemView.findViewById<android.widget.TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun theDialingRingIsReleasedWithTheCallScreen() {
        // Registering media info for the ringing resource's URI lets ShadowMediaPlayer accept that
        // data source when the dialing view loads it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${context.packageName}/${R.raw.ringing}"), ShadowMediaPlayer.MediaInfo())
        val call = callFromProfile()
        val player = call.get().findViewById<DialingView>(R.id.videoDialingView).player!!
        call.pause().stop().destroy()
        // END is the state a MediaPlayer enters after release(), so destroying the call screen
        // must release the dialing view's player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun aBusyStreamerIsNotCalledAndTheCallLockIsFreed() {
        // Streamer 3 is busy (status 2).
        val detail = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(context, DetailActivity::class.java).putExtra("streamer_id", 3L)).setup().get()
        waitFor { detail.streamer != null }
        detail.binding.ivVideo.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.streamer_busy) }
        // storeVersion is still the 1 from setUp, so the busy answer left the call lock free; no
        // call screen was started and no call offer reached streamer 3.
        assertEquals(1, UserPreferences.storeVersion)
        assertEquals(null, shadowOf(detail).nextStartedActivity)
        assertFalse(server.messagesTo("streamer_3").any { it.contains("\"senderUserId\":\"client_$userId\"") && it.contains("EL:VideoTalkMsg") })
    }

    private fun mainWithInvite(): MainActivity {
        // The connect count is read before MainActivity exists, so the wait below passes only on
        // MainActivity's own connect, not on the one made by setUp's connectIm.
        val connects = server.imConnects("client_$userId")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen fetches its IM token and connects with its own receiver.
        waitFor { server.imConnects("client_$userId") > connects }
        // The invite is posted only after that connect, so it reaches the main screen's receiver.
        TestBackend.post("stub/invite", """{"streamerId":1,"userId":$userId}""")
        waitFor { main.callIncomeDialog?.isShowing == true }
        assertEquals(1L, main.callIncomeDialog!!.callerId)
        return main
    }

    @Test
    fun anInviteRingsAndAcceptingOpensTheIncomingCall() {
        val main = mainWithInvite()
        // Streamer 1 charges 60 a minute, so the ringing dialog's price text is
        // diamonds_num_per_min formatted with 60.
        waitFor { (main.callIncomeDialog!!.binding as CallIncomeBinding).tvCoins.text.toString() == main.getString(R.string.diamonds_num_per_min).format(60) }
        (main.callIncomeDialog!!.binding as CallIncomeBinding).ivAccept.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(VideoTalkActivity::class.java.name, started.component!!.className)
        // The call screen's parameters travel as JSON in the "data" extra; the accepted invite
        // must carry streamer 1 and incoming = true.
        val params = Gson().fromJson(started.getStringExtra("data"), VideoTalkParams::class.java)
        assertEquals(1L, params.streamerID)
        assertTrue(params.incoming)
    }

    @Test
    fun refusingAnInviteSendsTheHangUpAndRecordsIt() {
        val main = mainWithInvite()
        // The refusal frees the call lock at once (checked before the looper's clock reaches the fake call offer).
        UserPreferences.storeVersion = 2
        (main.callIncomeDialog!!.binding as CallIncomeBinding).ivRefuse.performClick()
        // Because storeVersion was set to 2 before the click, reading 1 here shows the refusal
        // itself reset the lock.
        assertEquals(1, UserPreferences.storeVersion)
        assertFalse(main.callIncomeDialog!!.isShowing)
        // A refusal is recorded with statusCall "2", unlike the "0" of the completed outgoing
        // call.
        waitFor { sentToStreamer("hangup") && server.callRecords().any { it["userId"] == "$userId" && it["statusCall"] == "2" } }
    }

    @Test
    fun theStreamersHangUpEndsTheRinging() {
        val main = mainWithInvite()
        TestBackend.post("stub/hangup", """{"streamerId":1,"userId":$userId}""")
        // The dialog field becomes null when the streamer hangs up; being hidden is not enough to
        // pass.
        waitFor { main.callIncomeDialog == null }
        assertEquals(main.getString(R.string.streamer_hang_up), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCommandThatIsNotJsonLeavesTheRinging() {
        val main = mainWithInvite()
        // The command's data is plain text, not JSON, and the ringing must stay up through it.
        TestBackend.post("stub/message", """{"from":"streamer_1","to":"client_$userId","objectName":"RC:CmdMsg","content":{"name":"note","data":"not json"}}""")
        // The hang-up that follows still ends the ringing.
        TestBackend.post("stub/hangup", """{"streamerId":1,"userId":$userId}""")
        waitFor { main.callIncomeDialog == null }
    }

    @Test
    fun theFakeCallShowsWhenTheServerOffersOne() {
        // A player thread that dies (a class missing from the build) ends the app on a device.
        val died = mutableListOf<Throwable>()
        // The previous default handler is saved so finally can restore it even when an assertion
        // fails.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Any uncaught exception from another thread, such as the player's, is collected instead
        // of ending the run, and the last assertion requires that none were collected.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> died += e }
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Ten seconds of main-looper time pass before the offer's dialog is expected.
            talk(10)
            waitFor { main.fakeCallDialog?.isShowing == true }
            assertEquals(1, main.fakeCallCount)
            // After the offer shows, storeVersion reads 2 rather than setUp's 1.
            assertEquals(2, UserPreferences.storeVersion)
            // The stand-in's video is not a real one: the player settles on a source error.
            val player = main.fakeCallDialog!!.videoPlayer!!
            // The wait ends on any settled player outcome (error, ready or ended), so the test
            // doesn't depend on the video being playable.
            waitFor { player.playerError != null || player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED }
            assertEquals(emptyList<Throwable>(), died)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
