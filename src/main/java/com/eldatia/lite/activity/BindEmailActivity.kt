/*
 * Lets a user bind an email and password to the account in two steps. First it requests a
 * verification code for a validated email. Then it submits email, password and code together with
 * the device id and first install time. Both calls run on the IO dispatcher in lifecycleScope
 * behind a progress dialog. The shared canSendCode flag blocks repeat code requests while one is
 * pending or the countdown runs.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lite.BaseCActivity
import com.eldatia.lite.databinding.ActivityBindEmailBinding
import app.ui.listener.ViewClickListener
import com.eldatia.lite.App
import com.eldatia.lite.util.DeviceIdUtil
import org.greenrobot.eventbus.EventBus
import events.BindSuccessEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class BindEmailActivity : BaseCActivity<ActivityBindEmailBinding>() {
    /**
     * Cleared when a code request starts and set back on error, on a failed response or when the
     * countdown ends; a press while it is false does nothing.
     */
    private var canSendCode = true

    override fun initData() {
    }

    override fun createBinding(): ActivityBindEmailBinding {
        return ActivityBindEmailBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvSendCode.setOnClickListener {
            checkEmailAndSendCode()
        }
        binding.tvBindEmail.setOnClickListener(ViewClickListener(this, 1))
    }

    /**
     * Both are getters, so the device id and package info are read anew on each access, not
     * cached.
     */
    private val deviceInfo: String get() = DeviceIdUtil.getDeviceId(App.app)
    private val installTime: Long get() = packageManager.getPackageInfo(packageName, 0).firstInstallTime

    companion object {
        const val COUNTDOWN_SECONDS = 90

        @JvmStatic
        fun onBindClick(activity: BindEmailActivity) = with(activity) {
            val email = binding.edEmail.text.toString().trim()
            val password = binding.edPwd.text.toString().trim()
            val code = binding.edVerifyCode.text.toString().trim()
            val verificationCode = VerificationCode()
            verificationCode.email = email
            verificationCode.password = password
            verificationCode.verificationCode = code
            val params: MutableMap<String, Any> = HashMap()
            params["verification_code"] = verificationCode
            params["deviceInfo"] = deviceInfo
            params["installTime"] = installTime
            bindEmail(params)
        }
    }

    fun bindEmail(params: MutableMap<String, Any>) {
        // onCompletion sits before catch, so the dialog is dismissed on both success and failure;
        // catch then shows the exception message.
        lifecycleScope.launch {
            flow {
                val response = ApiClient.api.registerGuestEmail(params)
                emit(response)
            }.flowOn(Dispatchers.IO).onStart {
                showDialog()
            }.onCompletion {
                dismissDialog()
            }.catch { e ->
                showToast(e.message)
            }.collect { result ->
                if (result.success == true) {
                    // A null success counts as failure because of the explicit comparison with
                    // true.
                    EventBus.getDefault().post(BindSuccessEvent())
                    showToast("Bind Success!")
                    finish()
                } else {
                    showToast(result.message)
                }
            }
        }
    }

    private fun checkEmailAndSendCode() {
        val email = binding.edEmail.text.toString().trim()
        val pattern = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$"
        if (!email.matches(pattern.toRegex())) {
            showToast("The email is wrong")
            return
        }
        if (canSendCode) {
            lifecycleScope.launch {
                flow {
                    val response = ApiClient.api.requestEmailCode(email)
                    emit(response)
                }.flowOn(Dispatchers.IO).onStart {
                    showDialog()
                    canSendCode = false
                }.onCompletion {
                    dismissDialog()
                }.catch { e ->
                    showToast(e.message)
                    canSendCode = true
                }.collect { result ->
                    if (result.success == true) {
                        // Counts down from COUNTDOWN_SECONDS to 0, one step per second
                        val flowInterval = flow {
                            // Emits 91 values, 90 down to 0, and waits a second after each, so the
                            // button label returns about 91 seconds after the code was sent.
                            for (i in COUNTDOWN_SECONDS downTo 0) {
                                emit(i)
                                delay(1000)
                            }
                        }
                        flowInterval.flowOn(Dispatchers.Main).onStart {

                        }.onCompletion {
                            // Also runs when lifecycleScope is cancelled, restoring the label and
                            // the flag.
                            binding.tvSendCode.text = "Send Code"
                            canSendCode = true
                        }.onEach {
                            binding.tvSendCode.text = it.toString() + "s"
                        }.launchIn(lifecycleScope)
                    } else {
                        canSendCode = true
                        showToast(result.message)
                    }
                }
            }
        }
    }
}
