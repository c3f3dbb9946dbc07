/*
 * Robolectric tests for messaging: the Messages tab, the chat screen, coins for texts and gifts,
 * paging of history, paid works, rebinding rows, system notices, the main screen's notification
 * and badge, and translation. Incoming messages are injected through TestBackend's stub/message
 * endpoint, addressed from streamer_N or system to client_<userId>. Outgoing ones are checked with
 * server.messagesTo. setUp clears any old receive listener, then logs in and connects the IM
 * client before each test. Assertions read the screens' public state (messages, conversations,
 * dialogs) and the rows of laid-out lists.
 */
package com.eldatia.lite

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.eldatia.lib.utils.Google
import com.eldatia.lib.utils.ResultCallback
import com.eldatia.lite.activity.MainActivity
import com.eldatia.lite.activity.MessageDetailActivity
import com.eldatia.lite.activity.PrivateMessageRefreshListener
import com.eldatia.lite.activity.SystemMessageDetailActivity
import com.eldatia.lite.fragment.MsgFragment
import io.rong.imlib.RongIMClient
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class MessagesTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Set by setUp to the logged-in user's id, and used to address injected messages and to read
     * this user's balance.
     */
    private var userId = 0L

    @Before
    fun setUp() {
        TestBackend.setUp()
        // A main screen from an earlier test must not keep receiving this user's messages.
        RongIMClient.setOnReceiveMessageListener(null)
        userId = TestBackend.login(context)
        // Connects only after login, so the IM connection belongs to the user just logged in.
        TestBackend.connectIm()
    }

    /** Lets the refresh layouts' timed animations run while waiting. */
    private fun waitFor(condition: () -> Boolean) = TestBackend.waitFor {
        // Each check first idles the main looper for 50 ms of virtual time.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    /**
     * text and extra are spliced into the JSON without escaping, so they must not contain quotes.
     * extra is appended inside the user object, for example to add a portrait field. By default
     * the sender is streamer 3, named Sofia.
     */
    private fun streamerSays(text: String, streamer: Int = 3, extra: String = "") = TestBackend.post("stub/message",
        """{"from":"streamer_$streamer","to":"client_$userId","content":{"content":"$text",
            "user":{"id":"streamer_$streamer","name":"Sofia"$extra}}}""")

    private fun openChat(streamer: Int = 3): MessageDetailActivity {
        // The chat screen takes the streamer id as a string extra, along with the name and a
        // price.
        val intent = Intent(context, MessageDetailActivity::class.java).putExtra("id", "$streamer")
            .putExtra("name", "Sofia").putExtra("price", 100)
        return Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
    }

    /** Shows the Messages tab and lays out its list once it holds the conversations and their profiles. */
    private fun openMessagesTab(conversations: Int): Pair<FragmentActivity, MsgFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MsgFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waits for both the conversation count and the loaded profiles, since rows bound before
        // the profiles arrive show no name.
        waitFor { fragment.conversations.size == conversations && fragment.userInfos.isNotEmpty() }
        // measure(0, 0) uses unspecified specs. With the fixed layout that follows, the
        // RecyclerView creates the holders that findViewHolderForAdapterPosition needs.
        fragment.binding.rv.measure(0, 0); fragment.binding.rv.layout(0, 0, 1080, 1920)
        return host to fragment
    }

    /**
     * Keeps the text of text messages only, skipping null entries and other kinds such as works.
     * The order of a.messages is kept.
     */
    private fun texts(a: MessageDetailActivity) = a.messages.mapNotNull { (it?.content as? TextMessage)?.content }

    /**
     * A plain substring match over the raw messages the server holds for streamer_3.
     */
    private fun sentToStreamer(fragment: String) = TestBackend.server.messagesTo("streamer_3").any { it.contains(fragment) }

    @Test
    fun streamerMessageShowsInMessagesTabWithUnreadCountAndInChat() {
        streamerSays("hello from Sofia")
        streamerSays("are you there")
        val (host, fragment) = openMessagesTab(conversations = 1)
        val rv = fragment.binding.rv
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sofia", row.findViewById<TextView>(R.id.tv_name).text.toString())
        // Two messages from the same streamer give one row with an unread count of 2 and the later
        // text as its preview.
        assertEquals("2", row.findViewById<TextView>(R.id.tv_msg_num).text.toString())
        assertEquals("are you there", row.findViewById<TextView>(R.id.tv_text).text.toString())

        row.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, started.component!!.className)
        val chat = Robolectric.buildActivity(MessageDetailActivity::class.java, started).setup().get()
        // The chat lists the newest message first.
        waitFor { texts(chat) == listOf("are you there", "hello from Sofia") }
        // Opening the chat clears the unread count on the server.
        waitFor { fragment.conversations.firstOrNull()?.unreadMessageCount == 0 }
    }

    @Test
    fun messagesTabRowsShowOnlyTheirOwnStreamer() {
        streamerSays("from Luna", streamer = 1)
        // Streamer 12 has no profile on the server, so its row shows an empty name.
        streamerSays("from a streamer with no profile", streamer = 12)
        val (host, fragment) = openMessagesTab(conversations = 2)
        val rv = fragment.binding.rv
        val unknown = fragment.conversations.indexOfFirst { it.targetId == "streamer_12" }
        val name = { h: androidx.recyclerview.widget.RecyclerView.ViewHolder -> h.itemView.findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals("", name(rv.findViewHolderForAdapterPosition(unknown)!!))
        // Luna's row, rebound to the conversation with no profile as on a scroll, keeps neither her name nor her chat.
        val luna = rv.findViewHolderForAdapterPosition(1 - unknown)!!
        assertEquals("Luna", name(luna))
        // Calls onBindViewHolder directly, as a recycled row would be rebound during a scroll.
        fragment.adapter.onBindViewHolder(luna, unknown)
        assertEquals("", name(luna))
        luna.itemView.performClick()
        assertEquals(null, shadowOf(host).nextStartedActivity)
    }

    @Test
    fun sendingTextTakesCoinsAndDeliversTheMessage() {
        streamerSays("hello from Sofia")
        val a = openChat()
        waitFor { texts(a) == listOf("hello from Sofia") }
        // The balance is read before sending, so the charge can be measured as a difference.
        val before = TestBackend.server.balance(userId)
        a.binding.etMessage.setText("hi Sofia $userId")
        a.binding.etMessage.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Waits for both the server's copy and the local list, which then holds the sent and the
        // received message.
        waitFor { sentToStreamer("hi Sofia $userId") && a.messages.size == 2 }
        // Each text costs this user 2 coins: the balance drops by exactly 2.
        assertEquals(before - 2, TestBackend.server.balance(userId))
        assertEquals(listOf("hi Sofia $userId", "hello from Sofia"), texts(a))
        // The input is emptied after a send.
        assertEquals("", a.binding.etMessage.text.toString())
        // Both bubbles, sent and received, lie on the screen.
        ShadowLooper.idleMainLooper()
        for (position in 0..1) {
            val text = a.binding.messageRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView
                .findViewById<TextView>(R.id.tv_text)
            // The message text is the assertion's failure message, so a failure shows which bubble
            // was off screen.
            assertTrue(text.text.toString(), text.getGlobalVisibleRect(android.graphics.Rect()))
        }
        // The received text's translate word lies on its shape; the text translates in place, and the control goes.
        val received = a.binding.messageRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        val control = received.findViewById<ImageView>(R.id.iv_translate)
        // The translate icon's drawable must fill the view exactly, from (0, 0) to its width and
        // height.
        assertEquals(android.graphics.Rect(0, 0, control.width, control.height), control.drawable.bounds)
        control.performClick()
        waitFor { received.findViewById<TextView>(R.id.tv_text).text.endsWith("[en] hello from Sofia") }
        // After translating, the translate control is hidden for that message.
        assertFalse(received.findViewById<View>(R.id.iv_translate).isShown)
    }

    @Test
    fun shortBalanceShowsNotEnoughCoinsAndSendsNothing() {
        // One coin is less than the 2 a text costs, so the send must be refused.
        TestBackend.server.setBalance(userId, 1)
        val a = openChat()
        a.binding.etMessage.setText("no coins $userId")
        a.binding.etMessage.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitFor { a.coinHintDialog!!.isShowing }
        assertEquals(a.getString(R.string.not_enough_coins), a.coinHintDialog!!.hint)
        // Neither charged nor delivered: the balance stays 1 and the server never sees the text.
        assertEquals(1, TestBackend.server.balance(userId))
        assertFalse(sentToStreamer("no coins $userId"))
    }

    @Test
    fun giftIsChargedAndItsMessageSent() {
        TestBackend.server.setBalance(userId, 1000)
        val a = openChat()
        a.binding.ivGift.performClick()
        val dialog = a.giftDialog!!
        waitFor { dialog.gifts.isNotEmpty() && dialog.binding.vp.adapter != null }
        // The most expensive gift is chosen, so the charge is clearly visible in the balance.
        val gift = dialog.gifts.maxByOrNull { it.coins }!!
        val before = TestBackend.server.balance(userId)
        // The gift is set on the dialog directly instead of tapping it in the pager.
        dialog.selectedGift = gift
        dialog.binding.tvSend.performClick()
        waitFor { TestBackend.server.balance(userId) == before - gift.coins && a.messages.isNotEmpty() }
        assertFalse(dialog.isShowing)
        // The server must receive a message whose object name is EL:GiftMsg and whose sender is
        // this client.
        waitFor { TestBackend.server.messagesTo("streamer_3").any { it.contains("\"senderUserId\":\"client_$userId\"") && it.contains("EL:GiftMsg") } }
        // The locally stored balance follows the charge as well as the server's.
        assertEquals(before - gift.coins, UserPreferences.getInstance(a).balance)
    }

    @Test
    fun historyPagesOlderMessagesOnPull() {
        // 105 messages, five more than the first load shows.
        repeat(105) { streamerSays("line $it") }
        val a = openChat()
        waitFor { a.messages.size == 100 }
        assertEquals("line 104", texts(a).first())
        // The refresh listener is built and called directly, as a pull on the layout would trigger
        // it.
        PrivateMessageRefreshListener(a).onRefresh(a.binding.refreshLayout)
        waitFor { a.messages.size == 105 }
        // The five older lines are appended after the first page, giving one list from 104 down to
        // 0.
        assertEquals((104 downTo 0).map { "line $it" }, texts(a))
    }

    @Test
    fun unlockingAPaidWorkChargesItAndTheChatListsItUnlocked() {
        // The extra JSON sits inside the user object and describes a private work with id 1032 and
        // a price of 50.
        val work = ""","extra":"{\"id\":1032,\"isPrivate\":1,\"type\":2,\"price\":50}""""
        TestBackend.post("stub/message", """{"from":"streamer_3","to":"client_$userId","objectName":"EL:VideoMsg",
            "content":{"coverUrl":"http://127.0.0.1/w.jpg","user":{"id":"streamer_3","name":"Sofia"$work}}}""")
        val a = openChat()
        // uniqueMessages holding 1032 shows the work was parsed from the message's extra.
        waitFor { a.messages.size == 1 && a.uniqueMessages.contains(1032) }
        // No works are unlocked yet, so the later unlock must add this one.
        assertTrue(a.works.isEmpty())
        val before = TestBackend.server.balance(userId)
        val rv = a.binding.messageRecyclerView
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // The work shows as its picture alone, with no text bubble or translate control.
        assertFalse(row.findViewById<View>(R.id.tv_text).isShown || row.findViewById<View>(R.id.iv_translate).isShown)
        assertTrue(row.findViewById<View>(R.id.iv_picture).isShown)
        // Tapping the locked picture unlocks the work, charging its price of 50.
        row.findViewById<View>(R.id.iv_picture).performClick()
        waitFor { TestBackend.server.balance(userId) == before - 50 && a.binding.videoWorkLayout.root.isShown }
        assertEquals(a.getString(R.string.msg_work_unlocked), a.binding.videoWorkLayout.root.text.toString())
        // clientWorksUnlock is called directly with the id as a string. It must add the work to
        // works with its video URL.
        a.clientWorksUnlock("1032")
        waitFor { a.works.any { it.id == 1032 && it.aliWorksUrl != null } }
    }

    @Test
    fun reboundChatRowShowsOnlyItsOwnMessage() {
        val work = ""","extra":"{\"id\":1032,\"isPrivate\":1,\"type\":2,\"price\":50}""""
        TestBackend.post("stub/message", """{"from":"streamer_3","to":"client_$userId","objectName":"EL:VideoMsg",
            "content":{"coverUrl":"http://127.0.0.1/w.jpg","user":{"id":"streamer_3","name":"Sofia"$work}}}""")
        streamerSays("first")
        streamerSays("second")
        val a = openChat()
        // Newest first: position 0 is "second", 1 is "first" and 2 is the work.
        waitFor { a.messages.size == 3 }
        val rv = a.binding.messageRecyclerView
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        // The work's row, rebound to a text as on a scroll, drops its picture.
        val holder = rv.findViewHolderForAdapterPosition(2) as adapters.MessageDetailAdapter.MessageViewHolder
        // Rebinding the work's holder to "first" must hide the picture left over from the work.
        a.adapter.onBindViewHolder(holder, 1)
        assertEquals(View.GONE, holder.pictureView.visibility)
        // A translation that lands after the row shows another message is kept on its own message only.
        holder.translateView.performClick()
        a.adapter.onBindViewHolder(holder, 0)
        // The translation is stored in the extra of the "first" message. Once it is set, the
        // holder must still show "second".
        waitFor { (a.messages[1]!!.content as TextMessage).extra != null }
        assertEquals("second", holder.contentText.text.toString())
    }

    @Test
    fun systemNoticeShowsInTheSystemScreen() {
        TestBackend.post("stub/message", """{"from":"system","to":"client_$userId","content":{"content":"Welcome aboard"}}""")
        val intent = Intent(context, SystemMessageDetailActivity::class.java).putExtra("targetId", "system")
        val a = Robolectric.buildActivity(SystemMessageDetailActivity::class.java, intent).setup().get()
        waitFor { a.messages.size == 1 }
        assertEquals("Welcome aboard", (a.messages[0].content as TextMessage).content)
        // With a single message, lastMessageId must be that message's id.
        assertEquals(a.messages[0].messageId, a.lastMessageId)
        // Opening the system conversation clears its unread count on the server.
        waitFor { TestBackend.server.messagesTo("client_$userId").single().contains("\"read\":true") }
    }

    @Test
    fun mainScreenConnectsAndAnIncomingMessageRaisesANotificationAndTheBadge() {
        // The connect count before the main screen opens, so only the screen's own connect is
        // counted.
        val connects = TestBackend.server.imConnects("client_$userId")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen fetches its IM token and connects; the first poll hands over what was already there.
        waitFor { TestBackend.server.imConnects("client_$userId") > connects }
        // extra puts a portrait field into the sender's user object.
        streamerSays("ping $userId", extra = ",\"portrait\":\"http://127.0.0.1/s3.jpg\"")
        val nm = shadowOf(context.getSystemService(NotificationManager::class.java))
        waitFor { nm.allNotifications.any { it.extras.getString(Notification.EXTRA_TEXT) == "ping $userId" } }
        // The notification's title is the sender's name from the message's user object.
        assertEquals("Sofia", nm.allNotifications.last().extras.getString(Notification.EXTRA_TITLE))
        // The badge is the tvNum view in the tab item at msgIndex.
        val badge = (main.binding.tab.getChildAt(main.msgIndex) as ui.tab.TabItemView).findViewById<TextView>(R.id.tvNum)
        waitFor { badge.text.toString() == "1" }
    }

    @Test
    fun translationReportsItsResultAndFailure() {
        // Access is synchronized, since the callback may arrive on a thread other than the test's.
        val results = ArrayList<Pair<String?, Boolean?>>()
        val callback = object : ResultCallback {
            override fun onResult(result: String?, success: Boolean?) { synchronized(results) { results.add(result to success) } }
        }
        Google.translate("hola", context, callback)
        waitFor { synchronized(results) { results.size == 1 } }
        assertEquals(true, results[0].second)
        // A translation ends with the source text.
        assertTrue(results[0].first!!.endsWith("hola"))
        // A refused request (the token is no longer valid) gives the failure text in place of a translation.
        ui.CommonParamsInterceptor.cachedToken = "bad-token"
        UserPreferences.getInstance(context).putString("token", "bad-token")
        Google.translate("hola", context, callback)
        waitFor { synchronized(results) { results.size == 2 } }
        // The failure text arrives with the success flag set to true.
        assertEquals("Translate Fail!" to true, results[1])
    }
}
