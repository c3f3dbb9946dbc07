package com.eldatia.lite.activity

import androidx.viewbinding.ViewBinding

import com.eldatia.lite.showToast

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaPlayer
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.eldatia.lite.App
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.dialog.BalanceDialog
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.dialog.HangUpDialog
import com.eldatia.lite.dialog.RechargeDialog
import com.eldatia.lite.dialog.ReportDialog
import com.eldatia.lite.dialog.ReportMenuDialog
import com.eldatia.lite.util.CallUtils
import com.eldatia.lite.util.SendMessageCallback
import com.eldatia.lite.wiget.DialingView
import com.eldatia.lib.utils.CallTimer
import com.eldatia.lib.utils.ReviewCompleteListener
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import i2.ImageTransitionOptions
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.entity.ZegoEngineConfig
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.CommandMessage
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import q2.DurationTransitionFactory
import v2.VideoTalkParams
import v4.CoverTransformation
import adapters.MessageAdapter
import y2.VideoTalkBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBus
import events.BalanceEvent
import events.EventClose
import events.EventOpen

class VideoTalkActivity : PayActivity<ViewBinding>() {

    @JvmField
    var isRinging: Boolean = false

    @JvmField
    var callState: Int = -1

    @JvmField
    var callTimer: CallTimer = CallTimer()

    @JvmField
    var talkParams: VideoTalkParams? = null

    @JvmField
    var balanceDialog: BalanceDialog? = null

    @JvmField
    var balanceLow: Boolean = false

    @JvmField
    var isHangingUp: Boolean = false

    @JvmField
    var callDuration: Long = 0L

    @JvmField
    var minutesDialog: CoinHintDialog? = null

    @JvmField
    var rechargeDialog: RechargeDialog? = null

    @JvmField
    var messageList: ArrayList<Message> = ArrayList()

    lateinit var imAdapter: MessageAdapter

    @JvmField
    var callAnswered: Boolean = false

    @JvmField
    var pendingState: Int? = null

    @JvmField
    var pendingCost: Int = 0

    @JvmField
    var ringCount: Int = 0

    @JvmField
    var presenceHelper: ReportDialog? = null

    @JvmField
    var micEnabled: Boolean = true

    @JvmField
    var cameraEnabled: Boolean = true

    @JvmField
    var switchDialog: ReportMenuDialog? = null

    @JvmField
    var confirmDialog: HangUpDialog? = null

    @JvmField
    val svgaParser: SVGAParser = SVGAParser.shareParser()

    @JvmField
    val dialingListener: DialingListener = DialingListener(this)

    @JvmField
    val msgListener: RoomEventHandler = RoomEventHandler(this)

    private val videoBinding: VideoTalkBinding
        get() = binding as VideoTalkBinding

    override fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility = 9216
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun canFinish(): Boolean {
        return false
    }

    override fun isMainActivity(): Boolean {
        return true
    }

    /**
     * i is set before each lookup, so the exception names the first view ID missing from the
     * layout. materialCardView must exist but is not kept in the binding.
     */
    override fun createBinding(): androidx.viewbinding.ViewBinding {
        val e: NullPointerException
        val inflate: View = layoutInflater.inflate(R.layout.activity_video_call2, null, false)

        var i: Int = R.id.ed_content
        val findChildViewById: EditText? = ViewBindings.findChildViewById(inflate, i) as EditText?
        if (findChildViewById != null) {
            i = R.id.iv_gift
            val findChildViewById2: ImageView? = ViewBindings.findChildViewById(inflate, i) as ImageView?
            if (findChildViewById2 != null) {
                i = R.id.iv_hang_up
                val findChildViewById3: ImageView? = ViewBindings.findChildViewById(inflate, i) as ImageView?
                if (findChildViewById3 != null) {
                    i = R.id.iv_mic
                    val findChildViewById4: ImageView? = ViewBindings.findChildViewById(inflate, i) as ImageView?
                    if (findChildViewById4 != null) {
                        i = R.id.iv_report
                        val findChildViewById5: ImageView? = ViewBindings.findChildViewById(inflate, i) as ImageView?
                        if (findChildViewById5 != null) {
                            i = R.id.iv_switch_camera
                            val findChildViewById6: ImageView? = ViewBindings.findChildViewById(inflate, i) as ImageView?
                            if (findChildViewById6 != null) {
                                i = R.id.materialCardView
                                if ((ViewBindings.findChildViewById(inflate, i) as CardView?) != null) {
                                    i = R.id.tv_name
                                    val findChildViewById7: TextView? = ViewBindings.findChildViewById(inflate, i) as TextView?
                                    if (findChildViewById7 != null) {
                                        i = R.id.tv_time
                                        val findChildViewById8: TextView? = ViewBindings.findChildViewById(inflate, i) as TextView?
                                        if (findChildViewById8 != null) {
                                            i = R.id.videoDialingView
                                            val findChildViewById9: DialingView? = ViewBindings.findChildViewById(inflate, i) as DialingView?
                                            if (findChildViewById9 != null) {
                                                i = R.id.videoGiftAnimation
                                                val findChildViewById10: SVGAImageView? = ViewBindings.findChildViewById(inflate, i) as SVGAImageView?
                                                if (findChildViewById10 != null) {
                                                    i = R.id.videoMsgRecycler
                                                    val findChildViewById11: RecyclerView? = ViewBindings.findChildViewById(inflate, i) as RecyclerView?
                                                    if (findChildViewById11 != null) {
                                                        i = R.id.videoMyself
                                                        val findChildViewById12: TextureView? = ViewBindings.findChildViewById(inflate, i) as TextureView?
                                                        if (findChildViewById12 != null) {
                                                            i = R.id.video_other
                                                            val findChildViewById13: SurfaceView? = ViewBindings.findChildViewById(inflate, i) as SurfaceView?
                                                            if (findChildViewById13 != null) {
                                                                return VideoTalkBinding(inflate as ConstraintLayout, findChildViewById, findChildViewById2, findChildViewById3, findChildViewById4, findChildViewById5, findChildViewById6, findChildViewById7, findChildViewById8, findChildViewById9, findChildViewById10, findChildViewById11, findChildViewById12, findChildViewById13)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        e = NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(i)))
        throw e
    }

    override fun initViews() {
        // talkParams stays null without extras, and the streamerID!! below then throws. A missing
        // "data" string also throws in the log line.
        if (getIntent().getExtras() != null) {
            Log.i("dataParams", getIntent().getExtras()!!.getString("data")!!)
            talkParams = Gson().fromJson(
                getIntent().getExtras()!!.getString("data"),
                VideoTalkParams::class.java
            )
        }

        // Set to 2 for the life of this screen; onDestroy sets it back to 1.
        UserPreferences.storeVersion = 2

        val helper: ReportDialog = ReportDialog(this, lifecycleScope)
        presenceHelper = helper
        helper.lastReportTime = (talkParams?.streamerID)!!

        val menuDialog = ReportMenuDialog(this)
        switchDialog = menuDialog
        menuDialog.onSelected = ReportMenuCallback(this)

        videoBinding.ivReport.setOnClickListener(VideoTalkClickListener(this, 0))

        val recharge = RechargeDialog(this, lifecycleScope)
        rechargeDialog = recharge
        recharge.onItemClick = RechargeItemCallback(this)

        val hangUpDialog = HangUpDialog(this)
        confirmDialog = hangUpDialog
        hangUpDialog.callback = HangUpConfirmCallback(this)

        val giftDialog = BalanceDialog(this, lifecycleScope)
        balanceDialog = giftDialog
        giftDialog.listener = GiftDialogCallback(this)

        val hintDialog = CoinHintDialog(this)
        minutesDialog = hintDialog
        hintDialog.onConfirm = MinutesConfirmCallback(this)

        videoBinding.ivGift.setOnClickListener(VideoTalkClickListener2(this, 0))
        videoBinding.videoDialingView.setOnHangUpClickListener(DialHangUpCallback(this))
        videoBinding.videoDialingView.setOnDialOutOfTimeListener(DialTimeoutCallback(this))

        videoBinding.ivHangUp.setOnClickListener(ActivityClickListener(this, 8))
        videoBinding.ivSwitchCamera.setOnClickListener(VideoTalkClickListener(this, 1))
        videoBinding.ivMic.setOnClickListener(VideoTalkClickListener2(this, 1))

        videoBinding.edContent.setOnEditorActionListener(MessageInputActionListener(this))

        videoBinding.videoGiftAnimation.loops = 3
        videoBinding.videoGiftAnimation.clearsAfterStop = true
        svgaParser.init(applicationContext)
        // Second argument is the cache size in bytes: 134217728 = 128 × 1024 × 1024, i.e. 128 MiB
        // under cacheDir.
        HttpResponseCache.install(cacheDir, 134217728L)
        org.greenrobot.eventbus.EventBus.getDefault().post(EventOpen())

        // reverseLayout is true, so index 0 sits at the bottom. This matches onMessageEvent
        // inserting the newest message at 0.
        videoBinding.videoMsgRecycler.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, true))
        videoBinding.videoMsgRecycler.addItemDecoration(MessageAdapter.MessageSpacingDecoration())
        // Double-checked creation of the shared preferences instance. The null check inside the
        // lock stops two threads from each building one.
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(this)
                }
            }
        }
        val preferences: UserPreferences = UserPreferences.instance!!
        // Own messages are tagged "client_<id>", while onMessageEvent only accepts senders named
        // "streamer_<streamerID>".
        imAdapter = MessageAdapter(messageList, "client_" + preferences.id)
        videoBinding.videoMsgRecycler.setAdapter(imAdapter)
        videoBinding.tvName.text = talkParams?.streamerName

        val permissionList: List<String> = Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
        val permissions: HashSet<String> = HashSet<String>(ArrayList<String>(permissionList))
        val permissionsNotRequested: HashSet<String> = HashSet<String>()
        var requireBackgroundLocation = false
        // Background location is split off depending on the SDK levels.
        if (permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            val sdkInt: Int = Build.VERSION.SDK_INT
            val targetSdkVersion: Int = applicationInfo.targetSdkVersion
            if (sdkInt >= 30 && targetSdkVersion >= 30) {
                permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                requireBackgroundLocation = true
            } else if (sdkInt < 29) {
                permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                permissionsNotRequested.add("android.permission.ACCESS_BACKGROUND_LOCATION")
            }
        }
        h4.c_2(this, permissions, requireBackgroundLocation, permissionsNotRequested).b(PermissionResultCallback(this))
        // Runs last, so the adapter, dialogs and listeners are all in place before dialing begins.
        startDialing()
    }

    fun startDialing() {
        // callState is -1 before dialing, 0 while dialing and 1 once connectCall marks the call
        // connected.
        this.callState = 0
        videoBinding.videoDialingView.visibility = View.VISIBLE
        val j: DialingView = videoBinding.videoDialingView
        val str: String? = talkParams?.cover
        val streamerId: Long? = talkParams?.streamerID
        // Throws if talkParams or streamerID is null, before any image load starts.
        val b: Long = streamerId!!
        val requestOptions: com.bumptech.glide.request.a_2 = com.bumptech.glide.b_2.e(j).e(str)
            .x(com.bumptech.glide.request.e.x(CoverTransformation(3)))
        val requestBuilder = requestOptions.t(
            DownsampleStrategy.c,
            com.bumptech.glide.load.resource.bitmap.f_2()
        ) as com.bumptech.glide.e
        val transitionOptions: com.bumptech.glide.g_2 = ImageTransitionOptions()
        transitionOptions.a = DurationTransitionFactory(300)
        requestBuilder.I = transitionOptions
        requestBuilder.z(j.binding.ivAvatar)
        j.streamerId = b
        talkParams!!.incoming
        val j1: DialingView = videoBinding.videoDialingView
        val incoming: Boolean = talkParams!!.incoming
        j1.dialTimer.start()
        // The dial timer runs in both directions, but the ringtone plays only for outgoing calls.
        if (!incoming) {
            val player: MediaPlayer? = j1.player
            if (player != null) {
                player.start()
            }
        }
        // Tied to lifecycleScope, so the detail query is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            queryDetail(this@VideoTalkActivity)
        }
    }

    fun finishCall() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        val eventBus = c_2.b()
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(this)
                }
            }
        }
        val preferences: UserPreferences = UserPreferences.instance!!
        eventBus.e(BalanceEvent(preferences.balance))
        org.greenrobot.eventbus.EventBus.getDefault().post(EventClose())
        // Ask for an in-app review after calls of at least two minutes.
        if (callDuration / 60 >= 2L) {
            val app: App = App.instance
            val manager: ReviewManager = ReviewManagerFactory.create(app)
            val task = manager.requestReviewFlow()
            task.addOnCompleteListener(ReviewCompleteListener(manager, app, FinishCallResult))
        }
        onCallFinished()
        finish()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalanceEvent(event: BalanceEvent?) {
        if (event != null) {
            val balance: Int = event.coin
            // Coins in the open gift dialog are refreshed only while balanceLow is set.
            if (balanceLow) {
                balanceDialog?.refreshCoins()
            }
            Log.i(
                "Msg",
                "balance=" + balance + ",talkParams.cost=" + talkParams!!.cost + ",ba"
            )
            val cost1: Int = talkParams!!.cost!!
            // Hint tiers by coins per cost. With cost 10, a balance of 30 or more dismisses the
            // hint, 25 shows 3, 15 shows 2 and 5 shows 1. A null talkParams or cost throws here.
            if (balance >= cost1 * 3) {
                minutesDialog?.dismiss()
            } else {
                val cost: Int = talkParams!!.cost!!
                val hint: String
                if (balance < cost * 3 && balance >= cost * 2) {
                    hint = String.format(getString(R.string.not_enough_minutes), 3)
                } else if (balance < cost * 2) {
                    if (balance >= cost) {
                        hint = String.format(getString(R.string.not_enough_minutes), 2)
                    } else {
                        hint = String.format(getString(R.string.not_enough_minutes), 1)
                    }
                } else {
                    hint = String.format(getString(R.string.not_enough_minutes), 1)
                }
                val hintDialog: CoinHintDialog? = minutesDialog
                if (hintDialog != null) {
                    hintDialog.hint = hint
                }
                if (hintDialog != null) {
                    if (UserPreferences.instance == null) {
                        synchronized(UserPreferences::class) {
                            if (UserPreferences.instance == null) {
                                UserPreferences.instance = UserPreferences(this)
                            }
                        }
                    }
                    val preferences: UserPreferences = UserPreferences.instance!!
                    // The dialog shows the stored balance from preferences, not the coin value
                    // carried by the event.
                    hintDialog.stars = preferences.balance
                }
                minutesDialog?.showWithQuery(lifecycleScope)
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: Message) {
        Log.i("MsgEvent", "msg=$msg")
        val targetId: String = "streamer_" + talkParams?.streamerID
        // Only messages from the current streamer are shown and marked read; all others are
        // dropped here.
        if (targetId == msg.senderUserId) {
            // Newest first at index 0, so the scroll target is always 0.
            messageList.add(0, msg)
            imAdapter.notifyItemInserted(0)
            videoBinding.videoMsgRecycler.smoothScrollToPosition(0)
            RongIMClient.getInstance().clearMessagesUnreadStatus(
                Conversation.ConversationType.PRIVATE,
                targetId,
                ClearUnreadCallback()
            )
        }
    }

    fun hangUp(i: Int, r: String) {
        // With the reason "DISCONNECTED" no hangup command is sent. Otherwise the streamer gets a
        // "hangup" command whose JSON holds customerId and streamerId.
        if (r != "DISCONNECTED") {
            val targetId: Long? = talkParams?.streamerID
            val type: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
            val params: MutableMap<String, Any?> = LinkedHashMap()
            if (UserPreferences.instance == null) {
                synchronized(UserPreferences::class) {
                    if (UserPreferences.instance == null) {
                        UserPreferences.instance = UserPreferences(this)
                    }
                }
            }
            val preferences: UserPreferences = UserPreferences.instance!!
            params["customerId"] = preferences.id
            params["streamerId"] = targetId
            val content: String = JSONObject(params).toString()
            val command: CommandMessage = CommandMessage.obtain("hangup", content)
            val message: Message = Message.obtain("streamer_" + targetId, type, command)
            RongIMClient.getInstance().sendMessage(message, null, null, SendMessageCallback)
        }
        // isHangingUp makes teardown run at most once, even though the hangup command above is
        // sent on every call with a reason other than "DISCONNECTED".
        if (!isHangingUp) {
            isHangingUp = true
            hangUpCleanup()
            callTimer.stop()
            // Reason code 2 also shows the poor-video message before teardown.
            if (i == 2) {
                showToast(this, R.string.poor_video)
            }
            // If an engine exists, this method returns before finishCall. The reason code i goes
            // to the destroy callback instead, so whatever runs there must finish the call.
            val engine: ZegoExpressEngine? = ZegoExpressEngine.getEngine()
            if (engine != null) {
                engine.stopPublishingStream()
                engine.stopPlayingStream(talkParams?.videoStreamID)
                ZegoExpressEngine.setEngineConfig(null as ZegoEngineConfig?)
                engine.logoutRoom(talkParams!!.roomID)
                ZegoExpressEngine.destroyEngine(VideoTalkDestroyCallback(this, i, 0))
                return
            }
            finishCall()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the engine teardown from hangUp, because the activity can be destroyed without
        // hangUp having run.
        val engine: ZegoExpressEngine? = ZegoExpressEngine.getEngine()
        if (engine != null) {
            engine.stopPublishingStream()
            engine.stopPlayingStream(talkParams?.videoStreamID)
            ZegoExpressEngine.setEngineConfig(null as ZegoEngineConfig?)
            engine.logoutRoom(talkParams!!.roomID)
            ZegoExpressEngine.destroyEngine(EngineDestroyCallback(0))
        }
        // Puts back the value that initViews replaced with 2 while the call screen is open.
        UserPreferences.storeVersion = 1
        GlobalScope.launch { online() }
        val incoming: Boolean? = talkParams?.incoming
        // z is 1 for a call that never reached the connected state and 0 otherwise. The third
        // savaCall argument is 1 for incoming and 0 for outgoing. Nothing is saved when talkParams
        // is null, and callDuration is cut down to Int.
        val z: Int = if (!callAnswered) 1 else 0
        incoming?.let {
            if (it) {
                CallUtils.savaCall(talkParams?.streamerID!!, callDuration.toInt(), 1, Date(), z)
            } else {
                CallUtils.savaCall(talkParams?.streamerID!!, callDuration.toInt(), 0, Date(), z)
            }
        }
    }

    override fun onKeyDown(i: Int, event: KeyEvent?): Boolean {
        if (event == null) {
            return super.onKeyDown(i, event)
        }
        // Android's back key (code 4) on key down returns false, so the back button does not leave
        // the call screen; hanging up goes through the hang-up controls.
        if (event.action == 0 && i == 4) {
            return false
        }
        return super.onKeyDown(i, event)
    }

    companion object {
        @JvmField
        val NONE_FLAG: Int = 0

        /**
         * Runs once per connection event. The first call only bumps ringCount from 0 to 1; every
         * later call marks the call answered, hides the dialing view, stops the dial timer and
         * ringtone and starts callTimer. ringCount never goes past 1, so each later call repeats
         * all of these steps.
         */
        @JvmStatic
        fun connectCall(callEvent: VideoTalkActivity) {
            val count: Int = callEvent.ringCount
            // The first event is only counted; a later one marks the call as connected.
            if (count == 0) {
                callEvent.ringCount = count + 1
                return
            }
            callEvent.callAnswered = true
            callEvent.callState = 1
            callEvent.videoBinding.videoDialingView.visibility = View.GONE
            val dialingView: DialingView = callEvent.videoBinding.videoDialingView
            dialingView.dialTimer.stop()
            val player: MediaPlayer? = dialingView.player
            if (player != null) {
                player.stop()
            }
            callEvent.callTimer.start()
        }
    }

    object VideoTalkLauncher {
        @JvmStatic
        fun start(context: Context?, params: VideoTalkParams?) {
            val i = Intent(context, VideoTalkActivity::class.java)
            val bundle = Bundle()
            // The params travel as JSON under "data". initViews reads this same key, so the two
            // must stay in step. A null context starts nothing.
            bundle.putString("data", Gson().toJson(params))
            Log.i("dataParams", Gson().toJson(params))
            i.putExtras(bundle)
            context?.startActivity(i)
        }
    }
}
