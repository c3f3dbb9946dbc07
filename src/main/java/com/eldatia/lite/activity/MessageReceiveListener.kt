/*
 * Handles each message the RongIM client delivers, refreshing the main screen's unread count
 * first. Online private messages are routed by type. Video-call invitations either show an
 * incoming-call screen or are declined with a call record and a hang-up. Command messages go to
 * the foreground screen or end a matching video call in progress. Other content is posted on
 * EventBus. Private messages of some types then raise a per-sender notification, and system text
 * messages raise a single system notification when the remote version string differs. Offline
 * messages are only logged.
 */
package com.eldatia.lite.activity

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.eldatia.lib.utils.PermissionUtils
import com.eldatia.lite.App
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.msgtype.VideoMessageContent
import com.eldatia.lite.msgtype.VideoTalkMessageContent
import com.eldatia.lite.util.IMMessageSender
import im.zego.zegoexpress.ZegoExpressEngine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.CommandMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import org.json.JSONObject

/**
 * 融云消息接收监听
 */
class MessageReceiveListener(private val activity: MainActivity) : RongIMClient.OnReceiveMessageWrapperListener() {

    /**
     * The manager is fetched again before each notification. It stays null until a notification
     * path first runs.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * Returns true for every online message, including the early return for irrelevant types, and
     * false for offline ones. The left and hasPackage arguments are not read.
     */
    override fun onReceived(message: Message, left: Int, hasPackage: Boolean, isOffline: Boolean): Boolean {
        activity.refreshUnreadCount()
        if (!isOffline) {
            if (message.conversationType == Conversation.ConversationType.PRIVATE) {
                val messageContent = message.content
                //视频通话消息
                if (messageContent is VideoTalkMessageContent) {
                    Log.i("httpClient", "status = ${UserPreferences.storeVersion}")
                    // Only a storeVersion of 1 shows the incoming call. The pending list is
                    // cleared first, and the runnable runs through the main activity's
                    // runOnUiThread.
                    if (UserPreferences.storeVersion == 1) {
                        activity.pendingList.clear()
                        activity.runOnUiThread(IncomingCallRunnable(activity, messageContent))
                    } else {
                        // Any other storeVersion value declines the call. It reports a call record
                        // of type 1 and sends a hang-up command to the streamer.
                        activity.reportCallRecord(1, messageContent.streamerID.toLong())
                        IMMessageSender.sendHangupCommand(activity, messageContent.streamerID.toLong())
                    }

                } else if (messageContent is CommandMessage) {
                    // App.currentActivity() decides the route. Any foreground screen other than
                    // VideoTalkActivity gets the command through EventDispatchRunnable, while a
                    // VideoTalkActivity treats it as a possible hang-up. With no current activity
                    // the command is dropped.
                    val currentActivity: Activity? = App.currentActivity()
                    if (currentActivity != null && currentActivity !is VideoTalkActivity) {
                        currentActivity.runOnUiThread(EventDispatchRunnable(activity, messageContent, 0))
                    } else if (currentActivity != null && currentActivity is VideoTalkActivity) {
                        Log.i("videoTall", "收到消息 content=" + messageContent.name)
                        Log.i("videoTall", "commandMessage:" + messageContent.name)
                        val data = messageContent.data
                        // Data that is not JSON or lacks a "streamerId" matches no call and is
                        // ignored.
                        if (!data.isNullOrBlank()) {
                            val jsonObject = runCatching { JSONObject(data) }.getOrElse { JSONObject() }
                            val commandStreamerId = jsonObject.optString("streamerId")

                            // The ids are compared as strings, so a command id "42" matches
                            // streamer 42. A null talkParams gives null, which no optString result
                            // equals.
                            val callStreamerId = currentActivity.talkParams?.streamerID?.toString()
                            // isHangingUp is set before any teardown. A later matching command
                            // then skips this block, so the engine is not torn down twice.
                            if (commandStreamerId == callStreamerId && !currentActivity.isHangingUp) {
                                // 标记处于结束通话信息状态
                                currentActivity.isHangingUp = true
                                currentActivity.runOnUiThread(HangUpToastRunnable(currentActivity))
                                // 取消对话计时器
                                currentActivity.callTimer.cancel()
                                // With an engine present the teardown order is: stop publishing,
                                // stop playing, clear the config, leave the room, then destroy
                                // with VideoTalkDestroyCallback. Without an engine, finishCall
                                // ends the call directly.
                                val engine = ZegoExpressEngine.getEngine()
                                if (engine != null) {
                                    // 停止推流
                                    engine.stopPublishingStream()
                                    // 停止播放流
                                    engine.stopPlayingStream(currentActivity.talkParams?.videoStreamID)

                                    // 清理配置
                                    ZegoExpressEngine.setEngineConfig(null)
                                    // 退出房间
                                    engine.logoutRoom(currentActivity.talkParams!!.roomID)
                                    // 销毁引擎
                                    ZegoExpressEngine.destroyEngine(VideoTalkDestroyCallback(currentActivity, 0, 1))
                                } else {
                                    currentActivity.finishCall()
                                }
                            }
                        }
                    }

                } else {
                    // Any other private content is posted on EventBus as the Message itself,
                    // followed by the string event "obtain_message_list".
                    org.greenrobot.eventbus.EventBus.getDefault().post(message)
                    Log.i("Msg", "收到消息 MainActivity")
                    org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list")
                }

                // Notification permission is checked for every private message handled above. Only
                // image, video, video-talk and text content get past the type check below.
                if (PermissionUtils.hasNotificationPermission(activity)) {
                    notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // 获取参数信息
                    try {
                        val messageContent = message.content
                        val userInfo: UserInfo = messageContent.getUserInfo()
                        // A userId of "streamer_42" gives notification id 42, so each sender
                        // replaces its own earlier notification. A null userInfo or a non-numeric
                        // id throws, and the catch below skips the notification.
                        val id: String = userInfo.userId.replace("streamer_", "")
                        val uid: Int = id.toInt()
                        val avatar: String = userInfo.portraitUri.toString()

                        // The else branch returns true from onReceived itself, not just from the
                        // when. Commands and other content therefore end handling here without a
                        // notification.
                        val content: String = when (messageContent) {
                            is ImageMessage -> "[Photo]"
                            is VideoMessageContent -> "[Video]"
                            is VideoTalkMessageContent -> "[Video Talk]"
                            is TextMessage -> messageContent.content
                            else -> return true // Return if message type is not relevant
                        }
                        val title: String = userInfo.name

                        // 8.0 新增会话才需要通知渠道
                        val channelId = "private_chat"
                        // This channel is created on every message. On Android, re-creating a
                        // channel with an existing id does not change its importance, which stays
                        // low even though the builder asks for high priority.
                        val channelName = "private_chat"
                        val importance = NotificationManager.IMPORTANCE_LOW
                        val channel = NotificationChannel(channelId, channelName, importance)
                        channel.enableLights(true)
                        channel.enableVibration(true)
                        channel.setShowBadge(true)
                        notificationManager!!.createNotificationChannel(channel)

                        // 为了版本兼容，使用NotificationCompat进行构造
                        var notificationBuilder: NotificationCompat.Builder? =
                            NotificationCompat.Builder(activity, channelId)
                        //指定跳转页面
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                        //设置要跳转的类，可以是任意跳转页面，这里跳转到主页面的类
                        intent.setClass(activity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        // Request code 0 with FLAG_UPDATE_CURRENT makes every such notification
                        // share one PendingIntent. That intent reopens the launcher task at
                        // MainActivity.
                        val pendingIntent: PendingIntent =
                            PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        notificationBuilder!!.setContentTitle(title)
                            .setContentText(content)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.drawable.ic_notify_icon)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true) // Notification auto cancel when clicked
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)

                        // Create a unique ID for each user to show individual notifications
                        // 使用唯一的标识符如用户ID或其他方式确保每个用户都有独立的通知
                        notificationManager!!.notify(uid, notificationBuilder.build())
                    } catch (e: Exception) {
                        // Any failure while building the notification is only printed. The method
                        // still returns true.
                        e.printStackTrace()
                    }
                }
            } else if (message.conversationType == Conversation.ConversationType.SYSTEM) {
                Log.i("UserUtil", "remoteV=" + App.remoteVersion + ",appV=1.0.1")
                // System messages notify and refresh the list only when App.remoteVersion differs
                // from the literal that the log line prints as the app version. Equal versions
                // make the message silent.
                if (App.remoteVersion != "1.0.1") {
                    if (PermissionUtils.hasNotificationPermission(activity)) {
                        notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // 获取参数信息
                        val messageContent = message.content
                        if (messageContent is TextMessage) {
                            val content: String = messageContent.content
                            // The message text serves as both title and body.
                            val title: String = messageContent.content


                            // 8.0 新增会话才需要通知渠道
                            val channelId = "msg_system"
                            val channelName = "msg_system"
                            //设定通知显示的样式，例如设定为通知横幅的样式
                            val importance = NotificationManager.IMPORTANCE_HIGH
                            val channel = NotificationChannel(channelId, channelName, importance)
                            channel.enableLights(true)
                            channel.enableVibration(true)
                            channel.setShowBadge(true)
                            notificationManager!!.createNotificationChannel(channel)

                            // 为了版本兼容，使用NotificationCompat进行构造
                            var notificationBuilder: NotificationCompat.Builder? =
                                NotificationCompat.Builder(activity, channelId)
                            //指定跳转页面
                            val intent = Intent(Intent.ACTION_MAIN)
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            //设置要跳转的类，可以是任意跳转页面，这里跳转到主页面的类
                            intent.setClass(activity, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            val pendingIntent: PendingIntent =
                                PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                            notificationBuilder!!.setContentTitle(title)
                                .setContentText(content)
                                .setWhen(System.currentTimeMillis())
                                .setCategory(Notification.CATEGORY_MESSAGE)
                                .setSmallIcon(R.drawable.ic_notify_icon)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true) // Notification auto cancel when clicked
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setDefaults(NotificationCompat.DEFAULT_ALL)
                            // A fixed id means each system notification replaces the previous one.
                            val notificationId = -1
                            notificationManager!!.notify(notificationId, notificationBuilder.build())
                        }


                    }

                    // The list-refresh event is posted even without notification permission or for
                    // non-text system content.
                    org.greenrobot.eventbus.EventBus.getDefault().post("obtain_message_list")
                }


            }
            return true
        } else {
            // Offline deliveries are only logged and fall through to return false.
            Log.i("rongIm", "收到消息离线消息，message = ${message.content}")
        }
        return false
    }
}
