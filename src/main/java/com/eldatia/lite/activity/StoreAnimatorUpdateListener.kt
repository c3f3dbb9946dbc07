/*
 * Writes each animation frame's value into the store screen's coin text, so the balance appears to
 * count.
 */
package com.eldatia.lite.activity

import android.animation.ValueAnimator

class StoreAnimatorUpdateListener(private val activity: StoreActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.binding.tvCoins.text = animation.animatedValue.toString()
    }

}
