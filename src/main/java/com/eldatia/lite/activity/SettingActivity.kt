/*
 * Settings screen that wires taps on the back, log out, delete account, cache, policy, feedback
 * and terms rows to their actions. Log out and delete account each run one API call inside
 * lifecycleScope and show a dialog while it runs. On success they wipe the stored user data and
 * the cached token, then restart at LoginActivity in a fresh task. A sticky EventBus subscriber
 * saves any posted UserInfoBean into the shared UserPreferences instance. Each of these three
 * paths creates that instance on first use with double-checked locking.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.UserInfoBean
import com.eldatia.lite.databinding.ActivitySetting2Binding
import com.eldatia.lite.dialog.DeleteUserDialog
import com.eldatia.lite.AppConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.CommonParamsInterceptor

class SettingActivity : BaseCActivity<ActivitySetting2Binding>() {
    /**
     * Lazy, so the dialog is built only on the first delete tap; deleteUser runs only from the
     * dialog's own listener, never directly from the row.
     */
    val deleteUserDialog: DeleteUserDialog by lazy {
        DeleteUserDialog(this, View.OnClickListener {
            deleteUser()
        })
    }

    override fun initWindow() {
        // requestWindowFeature takes effect only before content is attached, so this hook has to
        // run before the binding's root is set as the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Lets the layout extend under the status bar and asks for dark status icons, which suits
        // the transparent bar set next.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun createBinding(): ActivitySetting2Binding {
        return ActivitySetting2Binding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.tvVersion.text = "V:1.0.1"
        binding.tvLogOut.setOnClickListener {
            logOut()
        }
        binding.tvDeleteAccount.setOnClickListener {
            deleteUserDialog.show()
        }
        // The label shows the cacheSize result only once, when the views are set up; it is not
        // refreshed later.
        binding.tvCache.text = cacheSize(this)
        binding.tvCache.setOnClickListener {
            // The label is reset to "0K" before SettingButtonListener runs, so it reads zero
            // whatever the listener does; the tvClearCache row repeats the same two steps.
            binding.tvCache.text = "0K"
            SettingButtonListener(this, 2).onClick(it)
        }
        binding.tvClearCache.setOnClickListener {
            binding.tvCache.text = "0K"
            SettingButtonListener(this, 2).onClick(it)
        }
        binding.tvPolicy.setOnClickListener {
            Intent(this, WebActivity::class.java).apply {
                putExtra("url", AppConstants.POLICY)
                putExtra("title", "Policy")
                startActivity(this)
            }
        }
        binding.tvFeedback.setOnClickListener { startActivity(Intent(this, FeedbackActivity::class.java)) }
        binding.tvTermService.setOnClickListener {
            Intent(this, WebActivity::class.java).apply {
                putExtra("url", AppConstants.TERM_SERVICE)
                putExtra("title", "Term")
                startActivity(this)
            }
        }
    }

    override fun isMainActivity(): Boolean {
        return true
    }

    fun deleteUser() {
        lifecycleScope.launch {
            // The flow emits a single response. flowOn(IO) moves only the API call upstream of it
            // off the main thread, while onStart, onCompletion, catch and collect stay on
            // lifecycleScope's main dispatcher and can touch views.
            flow {
                emit(ApiClient.api.deleteUser())
            }.flowOn(Dispatchers.IO)
                .onStart {
                    showDialog()
                }
                .onCompletion {
                    // onCompletion runs after success, an exception or cancellation, so the
                    // progress dialog is dismissed in every case.
                    dismissDialog()
                }
                .catch {
                    // catch sees only exceptions thrown above it, such as those from the API call
                    // or onStart; anything thrown inside collect below is not handled here.
                    showToast(this@SettingActivity, it.message)
                }
                .collect {
                    // Comparing with true treats both a null and a false success as a failure,
                    // which shows the server message instead.
                    if (it.success == true) {
                        // Lazily create the shared preferences instance
                        if (UserPreferences.instance == null) {
                            synchronized(UserPreferences::class) {
                                // The second null check inside the lock stops two callers that
                                // both passed the first check from each creating an instance.
                                if (UserPreferences.instance == null) {
                                    UserPreferences.instance = UserPreferences(this@SettingActivity)
                                }
                            }
                        }
                        UserPreferences.instance!!.clear()
                        // Reset together with the preferences, so the interceptor's cached value
                        // does not outlive the cleared user data.
                        CommonParamsInterceptor.cachedToken = null
                        startActivity(
                            Intent(
                                this@SettingActivity,
                                LoginActivity::class.java
                            ).apply {
                                // CLEAR_TASK combined with NEW_TASK empties the back stack, so
                                // Back from the login screen cannot return to a signed-in screen;
                                // finish also ends this activity.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            })
                        finish()
                    } else {
                        showToast(this@SettingActivity, it.message)
                    }
                }
        }
    }

    /**
     * Follows the same steps as deleteUser; only the endpoint called differs.
     */
    fun logOut() {
        lifecycleScope.launch {
            flow {
                emit(ApiClient.api.logout())
            }.flowOn(Dispatchers.IO)
                .onStart {
                    showDialog()
                }
                .onCompletion {
                    dismissDialog()
                }
                .catch {
                    showToast(this@SettingActivity, it.message)
                }
                .collect {
                    if (it.success == true) {
                        // Lazily create the shared preferences instance
                        if (UserPreferences.instance == null) {
                            synchronized(UserPreferences::class) {
                                if (UserPreferences.instance == null) {
                                    UserPreferences.instance = UserPreferences(this@SettingActivity)
                                }
                            }
                        }
                        UserPreferences.instance!!.clear()
                        CommonParamsInterceptor.cachedToken = null
                        startActivity(Intent(this@SettingActivity, LoginActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        })
                        finish()
                    } else {
                        showToast(this@SettingActivity, it.message)
                    }
                }
        }
    }


    /**
     * Sticky, so a UserInfoBean posted before this subscriber registers is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserEvent(event: UserInfoBean) {
        // Lazily create the shared preferences instance
        if (UserPreferences.instance == null) {
            synchronized(UserPreferences::class) {
                if (UserPreferences.instance == null) {
                    UserPreferences.instance = UserPreferences(this)
                }
            }
        }
        // Runs on the main thread because of ThreadMode.MAIN, so saveUser executes there.
        UserPreferences.instance!!.saveUser(event)
    }


}
