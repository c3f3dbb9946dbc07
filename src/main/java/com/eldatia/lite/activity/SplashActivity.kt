/*
 * Shows the splash screen, asks the server for its version record and then decides where the user
 * goes next. The request runs on the IO dispatcher and is repeated until it succeeds. The result
 * sets App.remoteVersion, with "1.0.0" as the fallback. After that, a missing token leads to
 * LoginActivity. A stored token is handed to CommonParamsInterceptor and checked through
 * vm.checkToken(), and vm.state then chooses MainActivity or a reset and LoginActivity.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.eldatia.lite.App
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.UserPreferences
import app.api.ApiClient
import com.eldatia.lite.bean.VersionBean
import com.eldatia.lite.databinding.ActivitySplashBinding
import ui.CommonParamsInterceptor
import com.eldatia.lite.util.UserUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch

class SplashActivity : BaseCActivity<ViewBinding>() {
    /**
     * Built on first access, which only happens in the branch where a stored token exists.
     */
    val vm: FlowViewModel by lazy {
        FlowViewModel()
    }

    override fun initWindow() {
    }

    override fun createBinding(): ViewBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        lifecycleScope.launch {
            flow {
                emit(
                    ApiClient.api.getFeedbackVersion("N", 0)
                )
            }.flowOn(Dispatchers.IO)
                .retry {
                    // The predicate returns true for every error, so the request is retried with
                    // no limit, waiting 3000 ms before each new attempt.
                    delay(3000)
                    true
                }
                .catch { e ->
                    showToast(this@SplashActivity, e.message)
                    // Closes the splash without opening any other screen.
                    finish()
                }
                .collect { response ->
                    if (response.success == true) {
                        // A missing object map or a missing "response" entry leaves versionBean
                        // null, which leads to the fallback branch below.
                        val versionBean = response.`object`?.get("response") as VersionBean?
                        val version = versionBean?.version
                        // A null version and an empty string are treated alike and both use the
                        // fallback.
                        if (version.isNullOrEmpty()) {
                            App.remoteVersion = "1.0.0"
                            showToast(App.app, response.message)
                        } else {
                            App.remoteVersion = version
                            // The non-null assertion holds because a non-empty version can only
                            // come from a non-null versionBean.
                            UserUtil.addSim(versionBean!!.openYin)
                        }
                    } else {
                        App.remoteVersion = "1.0.0"
                        showToast(App.app, response.message)
                    }
                    // Create the preferences singleton on first use
                    if (UserPreferences.instance == null) {
                        // Checks again inside the lock, so two callers racing past the outer check
                        // still create only one UserPreferences.
                        synchronized(UserPreferences::class) {
                            if (UserPreferences.instance == null) {
                                UserPreferences.instance = UserPreferences(this@SplashActivity)
                            }
                        }
                    }
                    // A token that is null, empty or only whitespace counts as absent, and the
                    // user is sent to log in.
                    if (UserPreferences.instance!!.token.isNullOrBlank()) {
                        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                        finish()
                    } else {
                        if (UserPreferences.instance == null) {
                            synchronized(UserPreferences::class) {
                                if (UserPreferences.instance == null) {
                                    UserPreferences.instance = UserPreferences(this@SplashActivity)
                                }
                            }
                        }
                        // The interceptor gets the stored token before checkToken() runs.
                        CommonParamsInterceptor.cachedToken = UserPreferences.instance!!.token
                        vm.checkToken()
                        lifecycleScope.launch {
                            vm.state.collect {
                                // A null success value matches neither branch, so the screen waits
                                // for the next state emission.
                                if (it.success == true) {
                                    startActivity(
                                        Intent(
                                            this@SplashActivity,
                                            MainActivity::class.java
                                        )
                                    )
                                    finish()
                                } else if (it.success == false) {
                                    if (UserPreferences.instance == null) {
                                        synchronized(UserPreferences::class) {
                                            if (UserPreferences.instance == null) {
                                                UserPreferences.instance = UserPreferences(this@SplashActivity)
                                            }
                                        }
                                    }
                                    // Wipes the stored preferences and the cached token, so the
                                    // rejected token is not picked up again on the next launch.
                                    UserPreferences.instance!!.clear()
                                    CommonParamsInterceptor.cachedToken = null
                                    startActivity(
                                        Intent(
                                            this@SplashActivity,
                                            LoginActivity::class.java
                                        )
                                    )
                                    finish()
                                    // The toast is still shown because finish() only schedules the
                                    // activity to close.
                                    showToast(this@SplashActivity, it.message)
                                }
                            }
                        }
                    }
                }
        }
    }
}
