/*
 * Moves the child up out of a Snackbar's way in a CoordinatorLayout and animates it back to rest
 * once the snackbar is removed.
 */
package com.eldatia.lite.wiget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.snackbar.Snackbar

import kotlin.math.min

class MoveUpwardBehavior : CoordinatorLayout.Behavior<View> {
  constructor() : super()

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  override fun layoutDependsOn(
    parent: CoordinatorLayout,
    child: View,
    dependency: View
  ): Boolean {
    return dependency is Snackbar.SnackbarLayout
  }

  override fun onDependentViewChanged(
    parent: CoordinatorLayout,
    child: View,
    dependency: View
  ): Boolean {
    // Snackbar translation minus its height, capped at 0 so the child only rises: a 120px snackbar
    // at rest gives -120, while one still 200px below gives 80, which is clamped to 0.
    val translationY = min(0F, dependency.translationY - dependency.height)
    child.translationY = translationY

    return true
  }

  override fun onDependentViewRemoved(
    parent: CoordinatorLayout,
    child: View,
    dependency: View
  ) {
    ViewCompat.animate(child)
      .translationY(0F)
    child.animate().start()
  }
}
