package com.eldatia.lite.activity

import com.eldatia.lib.utils.reportEvent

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
import com.eldatia.lite.dialog.GiftSendDialog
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

class VideoTalkActivity : com.eldatia.lite.activity.BaseCallActivity() {
    private var pendingState = 0
    private var pendingCost: Int? = null
    private var talkParams: VideoTalkParams? = null
    private var balanceLow = false
    private var balanceDialog: GiftSendDialog? = null
    private var callState = 0
    private var callDuration = 0L

    inner class TickListener : TimerCallback {
        override fun onTick(l: Long) {
            // callDuration counts ticks, not seconds; the online-user check requires more than 30
            // of them.
            binding.tvCallTime.text = kotlin.jvm.internal.s_2.R(l) // display time
            // Ticks carry elapsed milliseconds; 125400 ms gives sec = 125.
            val sec = l / 1000
            callDuration++

            // Bill once every 60 seconds of call time
            if (sec % 60 == 0L) {
                System.currentTimeMillis()
                // Use lifecycleScope to safely collect suspend flow fun
                if (talkParams == null) {
                    Log.d("phoneHangUp", "billingBEHAVIOR_ERROR")
                    hangUp(23333, "Params NULL")
                } else {
                    // Each consumeCall sends the record id from the previous successful bill. It
                    // is null on the first charge.
                    lifecycleScope.launch {
                        flow {
                            emit(
                                ApiClient.api.consumeCall(
                                    60,
                                    talkParams!!.streamerID!!,
                                    System.currentTimeMillis(),
                                    pendingCost,
                                    talkParams!!.roomID
                                )
                            )
                        }
                            .flowOn(Dispatchers.IO)
                            .catch { e ->
                                showToast(this@VideoTalkActivity, e.toString())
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
     * Handles only codes 200, 50036 and 50035. Any other response code is ignored and the call
     * continues.
     */
    class BillingCollector(private val activity: VideoTalkActivity) : kotlinx.coroutines.flow.FlowCollector<ObjectResponse<CoinRecord>> {
        override suspend fun emit(bean: ObjectResponse<CoinRecord>) {
            @Suppress("FoldInitializerAndIfToElvis")
            if (bean.code == 200) {
                // A response without a record sets pendingCost back to null. That also stops the
                // network-quality hang-up below.
                activity.pendingCost = bean.`object`?.recordId

                bean.`object`?.coins?.let { coins ->
                    val balance = coins.toInt()
                    // Double-checked creation makes sure setBalance always has an instance, even
                    // if none was built yet.
                    if (UserPreferences.instance == null) {
                        synchronized(UserPreferences::class) {
                            if (UserPreferences.instance == null) {
                                UserPreferences.instance = UserPreferences(activity)
                            }
                        }
                    }
                    UserPreferences.instance!!.setBalance(balance)
                    // The open dialog is refreshed only after the balance was flagged low.
                    if (activity.balanceLow) {
                        val dlg = activity.balanceDialog
                        dlg?.updateBalance()
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(BalanceEvent(balance))
                }
            } else
            // Kick off the call if no more stars
            if (bean.code == 50036) {
                activity.hangUp(2, "No Stars")
            } else
            // Kick off the call in the system error
            if (bean.code == 50035) {
                activity.hangUp(23333, "System Error")
            }
        }
    }

    inner class RoomEventHandler : IZegoEventHandler() {
        override fun onDebugError(errorCode: Int, funcName: String?, info: String?) {
            super.onDebugError(errorCode, funcName, info)
            if (errorCode == 1002001) {
                showToast(this@VideoTalkActivity,getString(R.string.google_pay_error).format(errorCode))
            }
        }

        override fun onPublisherQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
            super.onPublisherQualityUpdate(streamID, quality)
            // A report counts as bad when the level is BAD or DIE, or when no video frames are
            // being sent.
            if (quality != null
                && (quality.level === ZegoStreamQualityLevel.BAD || quality.level === ZegoStreamQualityLevel.DIE || quality.videoSendFPS == 0.0)
            ) {
                // pendingState is never reset here, so bad reports add up over the whole call. The
                // action below fires once, on exactly the sixth.
                pendingState++
                showToast(this@VideoTalkActivity, "Network is unstable");
                if (pendingState == 6) {
                    reportEvent(EvaLiteEvent.SlowNetWork)
                    showToast(this@VideoTalkActivity, "Hang up automatically because of network problems.")
                    // This branch runs only after at least one bill has returned a record id.
                    if (pendingCost != null) {
                        lifecycleScope.launch { qualityReact(this@VideoTalkActivity) }
                    }
                }
            }
        }

        override fun onRoomOnlineUserCountUpdate(roomId: String?, count: Int) {
            super.onRoomOnlineUserCountUpdate(roomId, count)
            // Both users are needed. This ends the call once it is connected, past 30 ticks, and
            // the room reports no one online.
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
            when (state) {
                // connectCall is reached from this branch, from the streamer's stream being added
                // and from the streamer joining.
                ZegoRoomState.CONNECTED -> {
                    connectCall()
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
            // A null list carries no stream to play or drop, so the update is ignored.
            if (streamList == null) return
            when (updateType) {
                ZegoUpdateType.ADD -> {
                    // Show streamer's view
                    for (stream in streamList) {
                        // Only the streamer's stream is played; other streams in the room are
                        // skipped.
                        if (stream.streamID == talkParams?.obtainStreamerStreamID()) {
                            val remoteView = ZegoCanvas(binding.remoteVideoView)
                            remoteView.viewMode = ZegoViewMode.ASPECT_FILL
                            ZegoExpressEngine.getEngine()?.startPlayingStream(stream.streamID, remoteView)
                            connectCall()
                        }
                    }
                }

                ZegoUpdateType.DELETE -> {
                    Log.d("phoneHangUp", "onRoomStreamUpdate")
                    // Hang up because of stream update delete
                    for (stream in streamList) {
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
                            if (user.userID == talkParams?.obtainStreamerStreamID()) {
                                connectCall()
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
     * Sends a single gift item. talkParams must be set first.
     */
    private fun consumeGiftFlow(item: GiftItem): Flow<MapResponse<Int>> = flow {
        emit(ApiClient.api.consumeGift(item.id, talkParams!!.streamerID.toString(), 1))
    }
}
