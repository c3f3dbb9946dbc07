/*
 * Runs one video call screen. It reads call parameters from the launching intent, builds the view
 * binding by hand, sets up the dialogs and the permission request, and shows a dialing view until
 * the streamer connects. Zego room, stream and user callbacks drive connectCall and hangUp through
 * the shared fields callState, connectEventCount and isHangingUp. Once connected, callTimer ticks
 * into TickListener, which updates the clock and charges every 60 seconds through
 * BillingCollector; the balance updates it posts feed the low-minutes hint in onBalanceEvent.
 * hangUp sends a hang-up command over RongIM and either tears down the engine or calls finishCall
 * directly, while onDestroy tears down again and saves a call record.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lib.utils.TimerCallback
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import params.VideoTalkParams
import app.api.ApiClient
import com.eldatia.lite.bean.CoinRecord
import com.eldatia.lite.bean.GiftItem
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.ObjectResponse
import events.BalanceEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaPlayer
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatia.lite.App
import com.eldatia.lite.dialog.CoinHintDialog
import com.eldatia.lite.dialog.HangUpDialog
import com.eldatia.lite.dialog.RechargeDialog
import com.eldatia.lite.dialog.ReportDialog
import com.eldatia.lite.dialog.ReportMenuDialog
import com.eldatia.lite.util.CallUtils
import com.eldatia.lite.wiget.DialingView
import com.eldatia.lib.utils.CallTimer
import com.eldatia.lib.utils.ReviewCompleteListener
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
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
import org.greenrobot.eventbus.ThreadMode
import adapters.MessageAdapter
import org.greenrobot.eventbus.EventBus
import events.EventClose
import events.EventOpen
import com.eldatia.lite.dialog.GiftSendDialog
import com.eldatia.lite.databinding.VideoTalkBinding
import com.eldatia.lite.util.MessageSendCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import permission.PermissionRequest
import jp.wasabeef.glide.transformations.BlurTransformation

class VideoTalkActivity : PayActivity<VideoTalkBinding>() {
    /**
     * Count of bad publish-quality reports over the whole call; onPublisherQualityUpdate compares
     * it with 6.
     */
    private var badQualityCount = 0
    /**
     * Id of the current billing record. It is sent with each consumeCall request and overwritten
     * by each response with code 200.
     */
    var billRecordId: Int? = null

    /**
     * Receives ticks from callTimer, which connectCall starts and hangUp stops.
     */
    inner class TickListener : TimerCallback {
        override fun onTick(elapsedMs: Long) {
            // Minutes do not wrap at the hour: 125000 ms shows "02:05" and 3725000 ms shows
            // "62:05".
            binding.tvTime.text = "%02d:%02d".format(elapsedMs / 60000, elapsedMs / 1000 % 60) // display time
            // Whole seconds: 60999 ms gives 60, which passes the 60-second check below, while
            // 61000 ms gives 61, which does not.
            val sec = elapsedMs / 1000
            // callDuration counts ticks, not measured time. The online-count hang-up, the review
            // prompt in finishCall and the saved call record all read it.
            callDuration++

            // Bill once every 60 seconds of call time
            if (sec % 60 == 0L) {
                // Use lifecycleScope to safely collect suspend flow fun
                if (talkParams == null) {
                    // Without talkParams there is no streamer or room to charge, so the call ends
                    // instead.
                    Log.d("phoneHangUp", "billingBEHAVIOR_ERROR")
                    hangUp(23333, "Params NULL")
                } else {
                    // In lifecycleScope the charge is cancelled with the activity. flowOn moves
                    // only the request to IO, so catch and collect run on the scope's main
                    // dispatcher.
                    lifecycleScope.launch {
                        // The request passes 60, the streamer id, the current time, the previous
                        // billRecordId (null before the first successful charge) and the room id
                        // converted to Long.
                        flow {
                            emit(
                                ApiClient.api.consumeCall(
                                    60,
                                    talkParams!!.streamerID!!,
                                    System.currentTimeMillis(),
                                    billRecordId,
                                    talkParams!!.roomID.toLong()
                                )
                            )
                        }
                            .flowOn(Dispatchers.IO)
                            .catch { e ->
                                showToast(this@VideoTalkActivity, e.toString())
                                // Any error thrown by the request shows its text and ends the
                                // call.
                                hangUp(23333, "billing error")
                            }
                            .collect(BillingCollector(this@VideoTalkActivity));
                    }
                }
            }
        }

        override fun onStart() {}
        override fun onStop() {}
    }

    /**
     * Handles one billing response. Code 200 updates the record id and balance, 50036 and 50035
     * end the call with different hangUp codes, and any other code is ignored.
     */
    class BillingCollector(private val activity: VideoTalkActivity) : kotlinx.coroutines.flow.FlowCollector<ObjectResponse<CoinRecord>> {
        override suspend fun emit(bean: ObjectResponse<CoinRecord>) {
            @Suppress("FoldInitializerAndIfToElvis")
            if (bean.code == 200) {
                // A response without a record sets billRecordId back to null. That also stops the
                // network-quality hang-up below.
                activity.billRecordId = bean.`object`?.recordId

                // When coins is missing, the balance stays as it was, but billRecordId above has
                // still been replaced.
                bean.`object`?.coins?.let { coins ->
                    val balance = coins.toInt()
                    // Creates the shared UserPreferences lazily with double-checked locking. The
                    // same block appears in initViews, finishCall, onBalanceEvent and hangUp.
                    if (UserPreferences.instance == null) {
                        synchronized(UserPreferences::class) {
                            if (UserPreferences.instance == null) {
                                UserPreferences.instance = UserPreferences(activity)
                            }
                        }
                    }
                    // The balance is stored before the event is posted, so the stars value read in
                    // onBalanceEvent already matches it.
                    UserPreferences.instance!!.setBalance(balance)
                    // The gift dialog is refreshed only once it has been opened.
                    if (activity.giftDialogOpened) {
                        val dlg = activity.giftDialog
                        dlg?.refreshCoins()
                    }
                    // Posted on the default bus. This activity's onBalanceEvent receives it on the
                    // main thread and may show the low-minutes hint.
                    org.greenrobot.eventbus.EventBus.getDefault().post(BalanceEvent(balance))
                }
            } else
            // Kick off the call if no more stars
            if (bean.code == 50036) {
                // Code 2 makes hangUp show the poor_video toast before tearing down.
                activity.hangUp(2, "No Stars")
            } else
            // Kick off the call in the system error
            if (bean.code == 50035) {
                activity.hangUp(23333, "System Error")
            }
        }
    }

    /**
     * Connect-type callbacks go through connectCall and leave-type callbacks through hangUp.
     * Because of the isHangingUp flag, repeated leave events tear down only once.
     */
    inner class RoomEventHandler : IZegoEventHandler() {
        override fun onDebugError(errorCode: Int, funcName: String?, info: String?) {
            super.onDebugError(errorCode, funcName, info)
            // Only this error code produces a toast; every other debug error only reaches the
            // superclass.
            if (errorCode == 1002001) {
                showToast(this@VideoTalkActivity,getString(R.string.google_pay_error).format(errorCode))
            }
        }

        override fun onPublisherQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
            super.onPublisherQualityUpdate(streamID, quality)
            // A report counts as bad at level BAD or DIE, or at any level when the video send rate
            // is zero FPS.
            if (quality != null
                && (quality.level === ZegoStreamQualityLevel.BAD || quality.level === ZegoStreamQualityLevel.DIE || quality.videoSendFPS == 0.0)
            ) {
                // badQualityCount is never reset here, so bad reports add up over the whole call. The
                // action below fires once, on exactly the sixth.
                badQualityCount++
                showToast(this@VideoTalkActivity, "Network is unstable");
                if (badQualityCount == 6) {
                    EvaLiteEvent.SlowNetWork.beginReporting()
                    showToast(this@VideoTalkActivity, "Hang up automatically because of network problems.")
                    if (billRecordId != null) {
                        lifecycleScope.launch { runQualityReact(this@VideoTalkActivity) }
                    }
                }
            }
        }

        override fun onRoomOnlineUserCountUpdate(roomId: String?, count: Int) {
            super.onRoomOnlineUserCountUpdate(roomId, count)
            // Ends the call only when it is connected (callState 1), more than 30 ticks in, and
            // the count is below one. For example, a count of 0 at tick 45 hangs up, but the same
            // count at tick 20 does not.
            if (callDuration > 30 && callState == 1 && count < 1) {
                Log.d("videoCallback", "onRoomOnlineUserCountUpdate $count")
                hangUp(0, "Room User Count < 1")
            }
        }

        override fun onRoomStateUpdate(
            roomId: String?,
            state: ZegoRoomState?,
            errorCode: Int,
            extendedData: JSONObject?
        ) {
            Log.d("callvideo", "onRoomStateUpdate，$roomId")
            super.onRoomStateUpdate(roomId, state, errorCode, extendedData)
            // CONNECTED counts a connection event and CONNECTING restarts the dialing view.
            // DISCONNECTED hangs up, and for that reason hangUp skips the RongIM command.
            when (state) {
                ZegoRoomState.CONNECTED -> {
                    connectCall(this@VideoTalkActivity)
                }

                ZegoRoomState.CONNECTING -> {
                    startDialing()
                }

                ZegoRoomState.DISCONNECTED -> {
                    Log.d("phoneHangUp", "onRoomStateUpdate")
                    hangUp(0, "DISCONNECTED")
                }

                else -> {}
            }
        }

        override fun onRoomStreamUpdate(
            roomID: String?,
            updateType: ZegoUpdateType?,
            streamList: ArrayList<ZegoStream>?,
            extendedData: JSONObject?
        ) {
            Log.d("callvideo", "onRoomStreamUpdate ${streamList?.size}")
            super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)
            // A null stream list is ignored for both add and delete.
            if (streamList == null) return
            when (updateType) {
                ZegoUpdateType.ADD -> {
                    // Show streamer's view
                    for (stream in streamList) {
                        // Only the stream whose id matches obtainStreamerStreamID is played,
                        // scaled to fill videoLayout, and counted as a connection event.
                        if (stream.streamID == talkParams?.obtainStreamerStreamID()) {
                            val remoteView = ZegoCanvas(binding.videoLayout)
                            remoteView.viewMode = ZegoViewMode.ASPECT_FILL
                            // If getEngine() returns null, nothing is played, but connectCall
                            // still runs.
                            ZegoExpressEngine.getEngine()?.startPlayingStream(stream.streamID, remoteView)
                            connectCall(this@VideoTalkActivity)
                        }
                    }
                }

                ZegoUpdateType.DELETE -> {
                    Log.d("phoneHangUp", "onRoomStreamUpdate")
                    // Hang up because of stream update delete
                    for (stream in streamList) {
                        // Removing the streamer's stream ends the call; removal of any other
                        // stream is ignored.
                        if (stream.streamID == talkParams?.obtainStreamerStreamID()) {
                            hangUp(0, "Stream Update Delete User")
                        }
                    }
                }

                else -> {}
            }
        }

        override fun onRoomUserUpdate(
            roomID: String?,
            updateType: ZegoUpdateType?,
            userList: ArrayList<ZegoUser>?
        ) {
            Log.d("callvideo", "onRoomUserUpdate $roomID")
            super.onRoomUserUpdate(roomID, updateType, userList)
            when (updateType) {
                ZegoUpdateType.ADD -> {
                    userList?.let {
                        for (user in it) {
                            // User ids are compared with the streamer's stream id, the same value
                            // used for stream matching above.
                            if (user.userID == talkParams?.obtainStreamerStreamID()) {
                                connectCall(this@VideoTalkActivity)
                            }
                        }
                    }
                }

                ZegoUpdateType.DELETE -> {
                    userList?.let {
                        for (user in it) {
                            if (user.userID == talkParams?.obtainStreamerStreamID()) {
                                Log.d("onRoomUserUpdate", "onRoomUserUpdate")
                                hangUp(0, "User Update Delete User")
                            }
                        }
                    }
                }

                null -> {}
            }
        }
    }

    /**
     * Cold flow: the gift request is made only when the flow is collected, on the collector's
     * dispatcher, because no flowOn is applied here. talkParams must be set by then, and
     * streamerID is sent as a string.
     */
    fun consumeGiftFlow(item: GiftItem): Flow<MapResponse<Int>> = flow {
        emit(ApiClient.api.sendGift(item.id, talkParams!!.streamerID.toString(), 1))
    }


    @JvmField
    var micMuted: Boolean = false

    /**
     * -1 before dialing, 0 while dialing (set by startDialing), and 1 once connectCall has marked
     * the call connected.
     */
    @JvmField
    var callState: Int = -1

    /**
     * Started by connectCall and stopped by hangUp. Its ticks reach tickListener.
     */
    @JvmField
    var callTimer: CallTimer = CallTimer()

    @JvmField
    var talkParams: VideoTalkParams? = null

    @JvmField
    var giftDialog: GiftSendDialog? = null

    /**
     * Read by BillingCollector and onBalanceEvent to decide whether giftDialog's coins are
     * refreshed.
     */
    @JvmField
    var giftDialogOpened: Boolean = false

    /**
     * Set once by hangUp, so the stop, teardown and finish steps run a single time.
     */
    @JvmField
    var isHangingUp: Boolean = false

    /**
     * Incremented once per tick by TickListener.
     */
    @JvmField
    var callDuration: Long = 0L

    @JvmField
    var minutesDialog: CoinHintDialog? = null

    @JvmField
    var rechargeDialog: RechargeDialog? = null

    /**
     * Newest message first at index 0. The list is shared with imAdapter, so each change needs a
     * matching notify call.
     */
    @JvmField
    var messageList: ArrayList<Message?> = ArrayList()

    lateinit var imAdapter: MessageAdapter

    /**
     * Set by connectCall and read by onDestroy to mark the saved call as missed or not.
     */
    @JvmField
    var callAnswered: Boolean = false

    /**
     * 0 until the first connection event and 1 afterwards. connectCall branches on it.
     */
    @JvmField
    var connectEventCount: Int = 0

    @JvmField
    var reportDialog: ReportDialog? = null

    @JvmField
    var cameraEnabled: Boolean = true

    @JvmField
    var frontCamera: Boolean = true

    @JvmField
    var reportMenuDialog: ReportMenuDialog? = null

    @JvmField
    var hangUpDialog: HangUpDialog? = null

    /**
     * A shared parser instance, initialised in initViews with the application context.
     */
    @JvmField
    val svgaParser: SVGAParser = SVGAParser.shareParser()

    @JvmField
    val tickListener: TickListener = TickListener()

    @JvmField
    val roomEventHandler: RoomEventHandler = RoomEventHandler()

    override fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Lays the content under the transparent status bar and asks for dark status bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens for edContent,
        // so the video views keep their size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun canFinish(): Boolean {
        return false
    }

    override fun isMainActivity(): Boolean {
        return true
    }

    /**
     * id is set before each lookup, so the exception names the first view ID missing from the
     * layout. materialCardView must exist but is not kept in the binding.
     */
    override fun createBinding(): VideoTalkBinding {
        // Inflated without a parent and not attached, so root is the layout's own top view, which
        // the binding casts to ConstraintLayout.
        val root: View = layoutInflater.inflate(R.layout.activity_video_call2, null, false)

        var id: Int = R.id.ed_content
        val edContent: EditText? = ViewBindings.findChildViewById(root, id) as EditText?
        if (edContent != null) {
            id = R.id.iv_gift
            val ivGift: ImageView? = ViewBindings.findChildViewById(root, id) as ImageView?
            if (ivGift != null) {
                id = R.id.iv_hang_up
                val ivHangUp: ImageView? = ViewBindings.findChildViewById(root, id) as ImageView?
                if (ivHangUp != null) {
                    id = R.id.iv_mic
                    val ivMic: ImageView? = ViewBindings.findChildViewById(root, id) as ImageView?
                    if (ivMic != null) {
                        id = R.id.iv_report
                        val ivReport: ImageView? = ViewBindings.findChildViewById(root, id) as ImageView?
                        if (ivReport != null) {
                            id = R.id.iv_switch_camera
                            val ivSwitchCamera: ImageView? = ViewBindings.findChildViewById(root, id) as ImageView?
                            if (ivSwitchCamera != null) {
                                id = R.id.materialCardView
                                if ((ViewBindings.findChildViewById(root, id) as CardView?) != null) {
                                    id = R.id.tv_name
                                    val tvName: TextView? = ViewBindings.findChildViewById(root, id) as TextView?
                                    if (tvName != null) {
                                        id = R.id.tv_time
                                        val tvTime: TextView? = ViewBindings.findChildViewById(root, id) as TextView?
                                        if (tvTime != null) {
                                            id = R.id.videoDialingView
                                            val videoDialingView: DialingView? = ViewBindings.findChildViewById(root, id) as DialingView?
                                            if (videoDialingView != null) {
                                                id = R.id.videoGiftAnimation
                                                val giftSvga: SVGAImageView? = ViewBindings.findChildViewById(root, id) as SVGAImageView?
                                                if (giftSvga != null) {
                                                    id = R.id.videoMsgRecycler
                                                    val videoMsgRecycler: RecyclerView? = ViewBindings.findChildViewById(root, id) as RecyclerView?
                                                    if (videoMsgRecycler != null) {
                                                        id = R.id.videoMyself
                                                        val videoMyself: TextureView? = ViewBindings.findChildViewById(root, id) as TextureView?
                                                        if (videoMyself != null) {
                                                            id = R.id.video_other
                                                            val videoLayout: SurfaceView? = ViewBindings.findChildViewById(root, id) as SurfaceView?
                                                            if (videoLayout != null) {
                                                                // A layout whose root is not a ConstraintLayout
                                                                // fails here with a ClassCastException.
                                                                return VideoTalkBinding(root as ConstraintLayout, edContent, ivGift, ivHangUp, ivMic, ivReport, ivSwitchCamera, tvName, tvTime, videoDialingView, giftSvga, videoMsgRecycler, videoMyself, videoLayout)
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
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    override fun initViews() {
        if (getIntent().getExtras() != null) {
            // With extras present, a missing data string throws through !!. With no extras,
            // talkParams stays null and the streamerID read below throws instead.
            Log.i("dataParams", getIntent().getExtras()!!.getString("data")!!)
            talkParams = Gson().fromJson(
                getIntent().getExtras()!!.getString("data"),
                VideoTalkParams::class.java
            )
        }

        // Set to 2 for the life of the call; onDestroy sets it back to 1.
        UserPreferences.storeVersion = 2

        val report: ReportDialog = ReportDialog(this, lifecycleScope)
        reportDialog = report
        // ReportDialog needs the streamer id, so a null talkParams or streamerID throws here.
        report.streamerId = (talkParams?.streamerID)!!

        val reportMenu = ReportMenuDialog(this)
        reportMenuDialog = reportMenu
        reportMenu.listener = VideoTalkReportMenuListener(this)

        binding.ivReport.setOnClickListener(VideoTalkClickListener(this, 0))

        val recharge = RechargeDialog(this, lifecycleScope)
        rechargeDialog = recharge
        recharge.onItemClick = RechargeProductPicked(this)

        val hangUp = HangUpDialog(this)
        hangUpDialog = hangUp
        hangUp.callback = HangUpConfirmAction(this)

        val gift = GiftSendDialog(this, lifecycleScope)
        giftDialog = gift
        gift.listener = GiftDialogCallback(this)

        val hintDialog = CoinHintDialog(this)
        minutesDialog = hintDialog
        hintDialog.onConfirm = MinutesHintConfirmAction(this)

        binding.ivGift.setOnClickListener(VideoTalkGiftMicClickListener(this, 0))
        binding.videoDialingView.setOnHangUpClickListener(DialHangUpAction(this))
        binding.videoDialingView.setOnDialOutOfTimeListener(DialTimeoutAction(this))

        binding.ivHangUp.setOnClickListener(ActivityClickListener(this, 8))
        binding.ivSwitchCamera.setOnClickListener(VideoTalkClickListener(this, 1))
        binding.ivMic.setOnClickListener(VideoTalkGiftMicClickListener(this, 1))

        binding.edContent.setOnEditorActionListener(MessageInputActionListener(this))

        // Gift animations play three loops and clear their frame after stopping.
        binding.giftSvga.loops = 3
        binding.giftSvga.clearsAfterStop = true
        svgaParser.init(applicationContext)
        // Installs an HTTP response cache in cacheDir with a limit of 134217728 bytes, which is
        // 128 MiB.
        HttpResponseCache.install(cacheDir, 134217728L)
        // EventOpen pairs with the EventClose posted in finishCall.
        org.greenrobot.eventbus.EventBus.getDefault().post(EventOpen())

        // With reverseLayout true, index 0 sits at the bottom, so messages inserted at 0 by
        // onMessageEvent appear at the bottom of the list.
        binding.videoMsgRecycler.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, true))
        binding.videoMsgRecycler.addItemDecoration(MessageAdapter.MessageSpacingDecoration())
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(this)
                }
            }
        }
        val preferences: UserPreferences = UserPreferences.instance!!
        // The local user is identified as "client_" plus the stored id, while streamer senders
        // carry the "streamer_" prefix.
        imAdapter = MessageAdapter(messageList, "client_" + preferences.id)
        binding.videoMsgRecycler.setAdapter(imAdapter)
        binding.tvName.text = talkParams?.streamerName

        // Only camera and microphone are in the set. The background-location branch below acts
        // only when that permission is in the set.
        val permissionList: List<String> = Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
        val permissions: HashSet<String> = HashSet<String>(ArrayList<String>(permissionList))
        val permissionsNotRequested: HashSet<String> = HashSet<String>()
        var requireBackgroundLocation = false
        // Background location is split off depending on the SDK levels.
        if (permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            val sdkInt: Int = Build.VERSION.SDK_INT
            val targetSdkVersion: Int = applicationInfo.targetSdkVersion
            // On API 30 or higher for both the device and the target, the permission is requested
            // separately through requireBackgroundLocation. Below 29 it is dropped and listed as
            // not requested. At exactly 29 it stays in the set.
            if (sdkInt >= 30 && targetSdkVersion >= 30) {
                permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                requireBackgroundLocation = true
            } else if (sdkInt < 29) {
                permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                permissionsNotRequested.add("android.permission.ACCESS_BACKGROUND_LOCATION")
            }
        }
        PermissionRequest(this, permissions, requireBackgroundLocation, permissionsNotRequested).request(ActivityDelegate(this))
        // Dialing starts right after the permission request is issued.
        startDialing()
    }

    fun startDialing() {
        // startDialing also runs on every CONNECTING room state, which sets callState back to 0
        // and restarts the dial timer.
        this.callState = 0
        binding.videoDialingView.visibility = View.VISIBLE
        val dialingView: DialingView = binding.videoDialingView
        val cover: String? = talkParams?.cover
        // Throws if talkParams or its streamerID is null.
        val streamerId: Long = talkParams?.streamerID!!
        // The cover is blurred with radius 3, center-cropped and faded in over 300 ms.
        Glide.with(dialingView).load(cover).apply(RequestOptions.bitmapTransform(BlurTransformation(3))).centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade(300)).into(dialingView.binding.ivAvatar)
        dialingView.streamerId = streamerId
        val incoming: Boolean = talkParams!!.incoming
        dialingView.dialTimer.start()
        // The player is started only for outgoing calls; incoming calls start the dial timer
        // without it.
        if (!incoming) {
            val player: MediaPlayer? = dialingView.player
            if (player != null) {
                player.start()
            }
        }
        queryDetailLauncher()
    }

    fun finishCall() {
        // Unregistering before the posts below means this activity does not receive its own final
        // BalanceEvent.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(this)
                }
            }
        }
        val preferences: UserPreferences = UserPreferences.instance!!
        // Other subscribers receive the last stored balance, which BillingCollector updated after
        // each charge.
        EventBus.getDefault().post(BalanceEvent(preferences.balance))
        org.greenrobot.eventbus.EventBus.getDefault().post(EventClose())
        // Ask for an in-app review after calls of at least two minutes.
        if (callDuration / 60 >= 2L) {
            val app: App = App.app
            val manager: ReviewManager = ReviewManagerFactory.create(app)
            val task = manager.requestReviewFlow()
            task.addOnCompleteListener(ReviewCompleteListener(manager, app, FinishCallResultHandler))
        }
        // finish runs right after the review request is issued and does not wait for its result.
        finish()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalanceEvent(event: BalanceEvent?) {
        if (event != null) {
            val balance: Int = event.coin
            // Coins in the open gift dialog are refreshed only while giftDialogOpened is set.
            if (giftDialogOpened) {
                giftDialog?.refreshCoins()
            }
            Log.i(
                "Msg",
                "balance=" + balance + ",talkParams.cost=" + talkParams!!.cost + ",ba"
            )
            // Throws if talkParams or cost is null.
            val cost: Int = talkParams!!.cost!!
            // With cost 10, a balance of 35 dismisses the hint, 25 shows 3 minutes, 15 shows 2 and
            // 5 shows 1. Below three times the cost, every BalanceEvent shows the dialog again.
            if (balance >= cost * 3) {
                minutesDialog?.dismiss()
            } else {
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
                    // stars comes from the stored balance rather than event.coin, although
                    // BillingCollector stores the same value before posting.
                    hintDialog.stars = preferences.balance
                }
                // The dialog is given lifecycleScope, so any query it runs ends with the activity.
                minutesDialog?.showWithQuery(lifecycleScope)
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: Message) {
        Log.i("MsgEvent", "msg=$msg")
        // Only messages from the current streamer are shown; messages from any other sender are
        // ignored here.
        val targetId: String = "streamer_" + talkParams?.streamerID
        if (targetId == msg.senderUserId) {
            // Inserted at 0, then position 0 is notified and scrolled to, matching the reversed
            // layout.
            messageList.add(0, msg)
            imAdapter.notifyItemInserted(0)
            binding.videoMsgRecycler.smoothScrollToPosition(0)
            // The streamer conversation's unread state is cleared as soon as a message is shown.
            RongIMClient.getInstance().clearMessagesUnreadStatus(
                Conversation.ConversationType.PRIVATE,
                targetId,
                ClearUnreadResultCallback()
            )
        }
    }

    fun hangUp(code: Int, reason: String) {
        // Every reason except DISCONNECTED sends the streamer a "hangup" command message. The
        // message is sent on every call, even after teardown has started.
        if (reason != "DISCONNECTED") {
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
            // LinkedHashMap keeps customerId before streamerId in the JSON content.
            val content: String = JSONObject(params).toString()
            val command: CommandMessage = CommandMessage.obtain("hangup", content)
            val message: Message = Message.obtain("streamer_" + targetId, type, command)
            RongIMClient.getInstance().sendMessage(message, null, null, MessageSendCallback())
        }
        // Later calls only send the command above; stopping, teardown and finishing happen once.
        if (!isHangingUp) {
            isHangingUp = true
            callTimer.stop()
            // Code 2 comes from BillingCollector when the response code is 50036.
            if (code == 2) {
                showToast(this, R.string.poor_video)
            }
            // If an engine exists, this method returns before finishCall. The reason code goes
            // to the destroy callback instead, so whatever runs there must finish the call.
            val engine: ZegoExpressEngine? = ZegoExpressEngine.getEngine()
            if (engine != null) {
                engine.stopPublishingStream()
                engine.stopPlayingStream(talkParams?.videoStreamID)
                ZegoExpressEngine.setEngineConfig(null as ZegoEngineConfig?)
                engine.logoutRoom(talkParams!!.roomID)
                ZegoExpressEngine.destroyEngine(VideoTalkDestroyCallback(this, code, 0))
                return
            }
            finishCall()
        }
    }

    /**
     * Repeats the engine teardown without a callback when the activity is destroyed. After
     * hangUp's destroyEngine, getEngine() may already return null here.
     */
    override fun onDestroy() {
        super.onDestroy()
        val engine: ZegoExpressEngine? = ZegoExpressEngine.getEngine()
        if (engine != null) {
            engine.stopPublishingStream()
            engine.stopPlayingStream(talkParams?.videoStreamID)
            ZegoExpressEngine.setEngineConfig(null as ZegoEngineConfig?)
            engine.logoutRoom(talkParams!!.roomID)
            ZegoExpressEngine.destroyEngine(null)
        }
        UserPreferences.storeVersion = 1
        // Launched in GlobalScope, so the work is not cancelled when the activity is destroyed.
        GlobalScope.launch { runOnlineStatus() }
        val incoming: Boolean? = talkParams?.incoming
        // missed is 1 for a call that never reached the connected state and 0 otherwise. The third
        // saveCall argument is 1 for incoming and 0 for outgoing. Nothing is saved when talkParams
        // is null, and callDuration is cut down to Int.
        val missed: Int = if (!callAnswered) 1 else 0
        incoming?.let {
            if (it) {
                CallUtils.saveCall(talkParams?.streamerID!!, callDuration.toInt(), 1, Date(), missed)
            } else {
                CallUtils.saveCall(talkParams?.streamerID!!, callDuration.toInt(), 0, Date(), missed)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) {
            return super.onKeyDown(keyCode, event)
        }
        // The back key on key down returns false, so the back button does not leave
        // the call screen; hanging up goes through the hang-up controls.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        @JvmField
        val NONE_FLAG: Int = 0

        /**
         * Runs once per connection event. The first call only bumps connectEventCount from 0 to 1; every
         * later call marks the call answered, hides the dialing view, stops the dial timer and
         * ringtone and starts callTimer. connectEventCount never goes past 1, so each later call repeats
         * all of these steps.
         */
        @JvmStatic
        fun connectCall(activity: VideoTalkActivity) {
            val count: Int = activity.connectEventCount
            // The first event is only counted; a later one marks the call as connected.
            if (count == 0) {
                activity.connectEventCount = count + 1
                return
            }
            activity.callAnswered = true
            activity.callState = 1
            activity.binding.videoDialingView.visibility = View.GONE
            val dialingView: DialingView = activity.binding.videoDialingView
            dialingView.dialTimer.stop()
            val player: MediaPlayer? = dialingView.player
            if (player != null) {
                player.stop()
            }
            activity.callTimer.start()
        }
    }

    object VideoTalkLauncher {
        @JvmStatic
        fun start(context: Context?, params: VideoTalkParams?) {
            // The params travel as JSON under "data", the key initViews reads back. With a null
            // context the intent is still built, but nothing is started.
            val intent = Intent(context, VideoTalkActivity::class.java)
            val bundle = Bundle()
            bundle.putString("data", Gson().toJson(params))
            Log.i("dataParams", Gson().toJson(params))
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }
}
