/*
 * Base activity that builds its view binding, shows it, lets the subclass set up its views, makes
 * sure the shared analytics instance exists and, only when isMainActivity returns true, keeps the
 * activity registered with the default EventBus from its create event to its destroy event.
 * Subclasses supply createBinding and initViews, and initWindow is handed to the parent as its
 * onSetup hook.
 */
package com.eldatia.lite

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.eldatia.lib.BActivity
import com.eldatia.lite.activity.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus

abstract class BaseCActivity<T : ViewBinding> : BActivity() {

    abstract fun createBinding(): T
    /**
     * The getter is renamed on the JVM so it does not clash with the explicit getBinding below,
     * and reading it before onCreate assigns it throws.
     */
    @get:JvmName("viewBinding")
    lateinit var binding: T

    /** The binding in the getter form that Java and some Kotlin callers use. */
    fun getBinding(): T = binding

    abstract fun initViews()

    /** Window set-up before the content view is set (title, flags, orientation). */
    open fun initWindow() {}

    open fun initData() {}

    override fun onSetup() = initWindow()

    override fun setupStatusBar() {}

    override fun setupResources() {}

    /**
     * 是否为主Activity（用于控制EventBus注册）
     */
    open fun isMainActivity(): Boolean = this is MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and initViews, because both of them read
        // it.
        binding = createBinding()
        setContentView(binding.root)
        initViews()
        // ✅ 确保 Firebase 初始化
        if (App.analytics == null) {
            App.analytics = FirebaseAnalytics.getInstance(this)
        }

        // 注册生命周期观察者
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                Log.i("BaseActivity", "onCreate")
                if (isMainActivity()) {
                    EventBus.getDefault().register(owner)
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                Log.i("BaseActivity", "onDestory")
                if (isMainActivity()) {
                    EventBus.getDefault().unregister(owner)
                }
            }
        })
    }
}
