/*
 * Base activity that runs a fixed setup order in onCreate for every subclass. It marks the window
 * secure, lays content behind a transparent status bar, lets the subclass style the status bar,
 * rescales display density, lets the subclass set up resources, and calls onSetup last. The
 * loading hooks default to doing nothing.
 */
package com.eldatia.lite.activity

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

abstract class AbstractActivity : AppCompatActivity() {

    abstract fun onSetup()

    abstract fun setupStatusBar()

    abstract fun setupResources()

    open fun onStartLoading() {}

    open fun onStopLoading() {}

    fun showToast(message: String?) = com.eldatia.lite.showToast(this, message)

    fun showToast(resId: Int) = com.eldatia.lite.showToast(this, resId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // 全屏布局（Edge-to-Edge）
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // 设置状态栏透明
        window.statusBarColor = Color.TRANSPARENT
        setupStatusBar()
        // 通过重写app的density改变屏幕适配
        val displayMetrics: DisplayMetrics = application.resources.displayMetrics
        // The screen width is made to span 360 dp: a 1080 px wide screen gets density 3.0,
        // scaledDensity 3.0 and densityDpi 480. These are copied to both application and activity
        // metrics.
        displayMetrics.density = displayMetrics.widthPixels / 360f
        displayMetrics.scaledDensity = displayMetrics.density // 字体大小
        displayMetrics.densityDpi = (160 * displayMetrics.density).toInt() // 屏幕像素密度
        val dm: DisplayMetrics = resources.getDisplayMetrics()
        dm.density = displayMetrics.density
        dm.scaledDensity = displayMetrics.scaledDensity
        dm.densityDpi = displayMetrics.densityDpi
        // This runs after the density change, so any dimensions read here use the rescaled
        // metrics.
        setupResources()
        // 配置方向设为竖屏
        getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT
        onSetup()
    }
}
