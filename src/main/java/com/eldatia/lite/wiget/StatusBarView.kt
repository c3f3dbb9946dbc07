/*
 * Measures an empty view at the width its parent offers and at the status bar height, read from
 * the platform status_bar_height dimension, or 0 when context is null.
 */
package com.eldatia.lite.wiget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val width = MeasureSpec.getSize(widthMeasureSpec)

    val height = context?.run {
      val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")

      resources.getDimensionPixelSize(identifier)
    } ?: 0

    // 将测量结果回传
    setMeasuredDimension(width, height)
  }
}
