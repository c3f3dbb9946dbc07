package com.eldatia.lite.util

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.eldatia.lite.R
import com.eldatia.lite.activity.MainActivity

/**
 * Sets up a floating panel, inflated from layout_first_buy, for the activity's WindowManager. It
 * holds the view, window params that start at the bottom-left corner (0,0), the last touch
 * position and half the screen width. WindowDragListener reads and writes these public fields
 * directly on every touch event. init attaches that listener to the view.
 */
class WindowFloatUtil(activity: MainActivity) {
    val context: Context
    var floatView: View = LayoutInflater.from(activity).inflate(R.layout.layout_first_buy, null)
    var windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * TYPE_APPLICATION ties the window to the activity. NOT_FOCUSABLE leaves key input with the
     * window underneath, and NOT_TOUCH_MODAL passes touches outside the panel to the windows
     * behind it.
     */
    var layoutParams = WindowManager.LayoutParams().apply {
        type = WindowManager.LayoutParams.TYPE_APPLICATION
        format = PixelFormat.RGBA_8888
        gravity = Gravity.START or Gravity.BOTTOM
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        x = 0
        y = 0
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
    }
    var lastRawX = 0
    var lastRawY = 0
    /**
     * Computed once at construction from widthPixels. For example, 1080 gives 540, so a right snap
     * puts x at 1080.
     */
    var halfScreenWidth = activity.resources.displayMetrics.widthPixels / 2

    init {
        // Get screen height
        val metrics = activity.resources.displayMetrics
        val screenHeight = metrics.heightPixels

        // Get status bar height
        var statusBarHeight = 0
        // getIdentifier returns 0 when the resource is not found, and statusBarHeight then stays
        // 0.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
        }

        // Get navigation bar height
        val navigationBarResourceId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationBarHeight = activity.resources.getDimensionPixelSize(navigationBarResourceId)

        // context is a val with no initializer, so it must be assigned in init. The drag listener
        // uses it to open SharedPreferences.
        context = activity

        val imageView: ImageView = floatView.findViewById(R.id.imageView)
        // The listener gets this instance, so a drag changes this object's layoutParams and
        // lastRawX/Y in place.
        floatView.setOnTouchListener(WindowDragListener(this))
    }
}
