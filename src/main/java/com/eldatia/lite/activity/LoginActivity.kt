/*
 * Login screen that signs the user in as a guest and then hands off to MainActivity. When
 * App.remoteVersion differs from "1.0.1", initViews starts a looping background video; the
 * activity's pause, resume and destroy callbacks then pause, resume and release that player. A
 * click on tvLoginNew runs the guest-login request on the IO dispatcher. A success stores the
 * token and user, posts them on EventBus, logs analytics and replaces the task with MainActivity.
 * A failure clears the token and shows a toast. The agreement dialog appears until the "evaAgree"
 * cache holds a value without "mfalse".
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.Window
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lib.utils.EvaLiteEvent
import com.eldatia.lib.utils.LinkInviteUtil
import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.App
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.LoginInfo
import com.eldatia.lite.bean.ObjectResponse
import com.eldatia.lite.databinding.ActivityLoginBinding
import com.eldatia.lite.dialog.AgreementDialog
import com.eldatia.lite.util.DeviceIdUtil
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import events.BalanceEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.CommonParamsInterceptor

/**
 * 登录页面
 */
class LoginActivity : BaseCActivity<ActivityLoginBinding>() {


    /**
     * Stays null when the video branch is skipped, which is why every lifecycle method reaches it
     * through safe calls.
     */
    private var player: ExoPlayer? = null

    /**
     * Assigned near the end of initViews, so reading it before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var agreementDialog: AgreementDialog

    @SuppressLint("WrongConstant")
    override fun initWindow() {
        // 去除内容title
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 设置全屏布局
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LIGHT_STATUS_BAR asks for
        // dark status icons; together with the transparent status bar color below, the layout
        // shows through the bar.
        val option =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        // 状态栏透明
        window.statusBarColor = Color.TRANSPARENT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun createBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        Log.i("UserUtil", "remoteV=${App.remoteVersion},appV=1.0.1")
        // The background video and gpGroup are shown only when App.remoteVersion differs from "1.0.1";
        // otherwise no player is built and player stays null.
        if (App.remoteVersion != "1.0.1") {
            binding.gpGroup.visibility = View.VISIBLE
            // 创建ExoPlayer实例
            player = ExoPlayer.Builder(this).build()
            // 设置播放器给PlayerView
            binding.spv.player = player
            // ZOOM fills the view and crops the video instead of letterboxing it.
            binding.spv.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            // 创建媒体源
            val mediaItem = MediaItem.fromUri("asset:///start2.mp4")
            player?.setMediaItem(mediaItem)
            // 设置播放模式（单视频循环）
            player?.repeatMode = Player.REPEAT_MODE_ALL
            // With playWhenReady true, playback starts as soon as prepare() finishes and needs no
            // separate play() call.
            player?.playWhenReady = true
            // 准备播放
            player?.prepare()
        } else {
            binding.gpGroup.visibility = View.GONE
        }

        // Builds "By continuing,you agree to Eva Lite's Terms of Service and Privacy Policy", with
        // one span covering each of the two linked phrases.
        val fullText = SpannableStringBuilder()
        fullText.append("By continuing,you agree to ")
        val term = SpannableString("Eva Lite's Terms of Service")
        val privacy = SpannableString("Privacy Policy")
        // The span runs from 0 to length, so it covers the whole phrase. EXCLUSIVE_EXCLUSIVE keeps
        // text appended at either edge, such as " and ", outside the span.
        term.setSpan(TermsOfServiceSpan(this), 0, term.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacy.setSpan(
            PrivacyPolicySpan(this),
            0,
            privacy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        fullText.append(term)
        fullText.append(" and ")
        fullText.append(privacy)
        binding.tvAgreement.text = fullText
        // LinkMovementMethod is what routes taps on the text to clickable spans inside it.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // 游客登录
        binding.tvLoginNew.setOnClickListener {
            lifecycleScope.launch {
                // flowOn moves only this block onto IO. onStart, onCompletion, catch and collect
                // run in lifecycleScope's main-thread context, so they can touch views.
                flow {
                    val deviceId = DeviceIdUtil.getDeviceId(App.app)
                    val value: ObjectResponse<LoginInfo> =
                        ApiClient.api.loginGuest(deviceId, 20)
                    emit(value)
                }.flowOn(Dispatchers.IO)
                    .onStart {
                        showDialog()
                    }.onCompletion {
                        // onCompletion runs after success, failure or cancellation, so the
                        // progress dialog is dismissed in every case.
                        dismissDialog()
                    }
                    .catch {
                        // catch sees only exceptions thrown upstream, from getting the device id
                        // or from the request. It clears both the in-memory token and the stored
                        // one.
                        it.printStackTrace()
                        CommonParamsInterceptor.cachedToken = null
                        UserPreferences.getInstance(this@LoginActivity).putString("token", null)
                        showToast(this@LoginActivity, it.message)
                    }
                    .collect { response ->
                        if (response.success == true) {
                            // If object is null, both the cached and the stored token become null.
                            CommonParamsInterceptor.cachedToken = response.`object`?.token
                            UserPreferences.getInstance(this@LoginActivity).putString("token", response.`object`?.token)
                            val user = response.`object`?.userResponse
                            UserPreferences.getInstance(this@LoginActivity)
                                .saveUser(user!!)
                            EventBus.getDefault().post(user)
                            EventBus.getDefault().post(BalanceEvent(user.balance))
                            val userId = user.userId.toString()
                            val bundle = bundleOf(
                                "screen_name" to "游客注册"
                            )
                            App.analytics?.logEvent("sign_up", bundle)
                            val intent = Intent(this@LoginActivity, MainActivity::class.java)
                            intent.apply {
                                // The assignment replaces any existing flags, and addFlags then
                                // ORs NEW_TASK in. CLEAR_TASK takes effect only together with
                                // NEW_TASK, and it makes MainActivity the root of a fresh task.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            this@LoginActivity.startActivity(intent)
                            LinkInviteUtil.bindPending = true
                            LinkInviteUtil.startBind()
                            EvaLiteEvent.CompleteRegistration.beginReporting()
                            finish()

                        } else {
                            CommonParamsInterceptor.cachedToken = null
                            UserPreferences.getInstance(this@LoginActivity).putString("token", null)
                            showToast(this@LoginActivity, response.message)
                        }
                    }
            }
        }
        agreementDialog = AgreementDialog(this)
        agreementDialog.accept = ActivityClickListener2(this, 3)
        agreementDialog.closeListener = ActivityClickListener(this, 3)
        val spCache = SpCache()
        spCache.init(this@LoginActivity, "evaAgree")
        // Falls back to "mfalse" when nothing is stored, so the dialog shows on first launch.
        // contains() also shows it for any stored value that includes that text.
        val agreed = spCache.getCached("evaAgree", "mfalse")

        if (agreed.contains("mfalse")) {
            agreementDialog.show()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // After release() this player cannot be reused.
        player?.stop()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback after onPause paused it; it does nothing when no player was built.
        player?.play()
    }
    override fun onStop() {
        super.onStop()
    }
    companion object {
        const val STATE_IDLE = 0

        /**
         * JvmStatic lets Java callers use LoginActivity.onLoginClick. performClick runs the
         * guest-login listener only if initViews has already attached it.
         */
        @JvmStatic
        fun onLoginClick(activity: LoginActivity) = activity.binding.tvLoginNew.performClick()
    }
}
