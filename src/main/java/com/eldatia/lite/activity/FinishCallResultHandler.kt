/*
 * A function object: a true argument shows a thank-you toast on the application context, and false
 * does nothing.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import com.eldatia.lite.App

object FinishCallResultHandler : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {
        if (value) {
            showToast(App.app, "Thank you for your encouragement and support, we will do better!")
        }
    }
}
