/*
 * Lists the analytics events the app logs; each constant's name is the event name sent.
 */
package com.eldatia.lib.utils

import com.eldatia.lite.App

enum class EvaLiteEvent {
    AcceptCall, AutoCall, CompleteRegistration, FirstPurchase, NormalCall, OpenNotification, Purchase, RechargePage,
    RefuseCall, SlowNetWork, Tap099, Tap499, Tap999, Tap1999, Tap2499, Tap4999, Tap9999, TapCall, TapLike, TapMessage;

    /** Reports this event through the app's FirebaseAnalytics. */
    fun beginReporting() {
        // Does nothing while App.analytics is null; no parameters are attached.
        App.analytics?.logEvent(name, null)
    }
}
