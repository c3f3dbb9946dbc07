/*
 * Turns the engine-config response into a live call using state held on the activity: the camera
 * and mute flags, the event handler, the timer and its tick listener, and talkParams for the room,
 * user and stream IDs. The engine is created and configured first, then fetched again through
 * getEngine for login, preview and publishing. So those later steps depend on createEngine having
 * succeeded.
 */
package com.eldatia.lite.activity

import android.util.Log
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.ZegoTokenBean
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoEngineProfile
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoUser
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 Zego 引擎配置的请求结果并启动视频通话。
 *
 * [emit] 处理每次 [MapResponse]：
 * - 成功：用返回的 appId/appSign 创建 Zego 引擎（事件回调为 [VideoTalkActivity.roomEventHandler]），
 *   设置摄像头、麦克风、扬声器，为 [VideoTalkActivity.callTimer] 设置监听器，发送 NormalCall 事件，
 *   用返回的 token 登录房间，并开始本地预览与推流；
 * - 失败：关闭当前页面。
 */
class VideoTalkEngineStateCollector(
    private val activity: VideoTalkActivity
) : FlowCollector<MapResponse<ZegoTokenBean>> {

    override suspend fun emit(value: MapResponse<ZegoTokenBean>) {
        when {
            value.success == true -> {
                // Only the first value of the returned map is used, so the map's iteration order
                // decides which entry that is.
                val zegoTokenBean = value.`object`?.values?.firstOrNull()
                val profile = ZegoEngineProfile()
                // The !! throws if the map is empty or AppId is null. After it, zegoTokenBean is
                // known to be non-null, which is why the lines below read it without ?.
                profile.appID = zegoTokenBean?.AppId?.toLong()!!
                profile.appSign = zegoTokenBean.AppSign
                profile.scenario = ZegoScenario.GENERAL
                profile.application = activity.application
                // From here on roomEventHandler receives the engine's callbacks, and each call
                // below is skipped if the engine is null.
                val zegoEngine = ZegoExpressEngine.createEngine(profile, activity.roomEventHandler)
                zegoEngine?.enableCamera(activity.cameraEnabled)
                // The microphone starts in the state of the mute toggle.
                zegoEngine?.muteMicrophone(activity.micMuted)
                zegoEngine?.muteSpeaker(false)
                zegoEngine?.useFrontCamera(true)
                activity.callTimer.listener = activity.tickListener
                EvaLiteEvent.NormalCall.beginReporting()

                val config = ZegoRoomConfig()
                config.isUserStatusNotify = true
                config.maxMemberCount = 2
                // The room login token comes from encryptContent, not from AppSign.
                config.token = zegoTokenBean.encryptContent
                Log.d("videoTalk", activity.talkParams!!.roomID)
                val engine = ZegoExpressEngine.getEngine()
                Log.i("talkParams.customerName", activity.talkParams!!.customerName!!)
                engine?.loginRoom(
                    activity.talkParams!!.roomID,
                    ZegoUser("customer-${activity.talkParams!!.customerID}", activity.talkParams!!.customerName),
                    config
                )
                activity.binding.videoLayout.setZOrderOnTop(false)
                val videoView = ZegoCanvas(activity.binding.videoMyself)
                // ASPECT_FILL fills the view while keeping the aspect ratio, cropping the edges.
                videoView.viewMode = ZegoViewMode.ASPECT_FILL
                engine?.startPreview(videoView)
                engine?.startPublishingStream(activity.talkParams!!.videoStreamID)
            }

            else -> activity.finish()
        }
    }
}
