package com.eldatia.lite.util

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View

/**
 * Drags the floating view by adding raw screen deltas to the WindowFloatUtil layout params. On
 * release it snaps the view to the left or right edge and saves the final x and y to the
 * SharedPreferences file "WindowFloatUtil". The position between events is kept in
 * floatWindow.lastRawX/Y, so ACTION_DOWN must seed it before any move is applied.
 */
class WindowDragListener(private val floatWindow: WindowFloatUtil) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.i("windowFloatUtil", "onActionDown")
                floatWindow.lastRawX = event.rawX.toInt()
                floatWindow.lastRawY = event.rawY.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX.toInt()
                val rawY = event.rawY.toInt()
                // Deltas are taken from the previous event, not from the DOWN point. Updating the
                // last values right away keeps each MOVE to its own increment.
                val dx = rawX - floatWindow.lastRawX
                val dy = rawY - floatWindow.lastRawY
                floatWindow.lastRawX = rawX
                floatWindow.lastRawY = rawY

                floatWindow.layoutParams.x += dx
                // y is subtracted because the gravity includes BOTTOM, so y is measured up from
                // the bottom edge. A finger moving down 30 px (dy = 30) lowers y by 30.
                floatWindow.layoutParams.y -= dy
                floatWindow.windowManager.updateViewLayout(
                    floatWindow.floatView,
                    floatWindow.layoutParams
                )
            }

            MotionEvent.ACTION_UP -> {
                val rawX = event.rawX.toInt()
                val rawY = event.rawY.toInt()
                val dx = rawX - floatWindow.lastRawX
                val dy = rawY - floatWindow.lastRawY
                floatWindow.lastRawX = rawX
                floatWindow.lastRawY = rawY

                floatWindow.layoutParams.x += dx
                // With halfScreenWidth 540, x = 600 snaps to 1080 and x = 540 snaps to 0, because
                // the test is strictly greater-than.
                val edgeX = if (floatWindow.layoutParams.x > floatWindow.halfScreenWidth) {
                    floatWindow.halfScreenWidth * 2  // Right
                } else {
                    0  // Left
                }
                floatWindow.layoutParams.x = edgeX
                floatWindow.layoutParams.y -= dy
                floatWindow.windowManager.updateViewLayout(
                    floatWindow.floatView,
                    floatWindow.layoutParams
                )
                // Saved under the keys "x" and "y" after snapping, so the stored x is always 0 or
                // twice halfScreenWidth.
                val sharedPreferences =
                    floatWindow.context.getSharedPreferences("WindowFloatUtil", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putInt("x", floatWindow.layoutParams.x)
                editor.putInt("y", floatWindow.layoutParams.y)
                editor.apply()
            }
        }
        // Returning false does not consume the event, so the view's own onTouchEvent is also
        // called.
        return false
    }
}
