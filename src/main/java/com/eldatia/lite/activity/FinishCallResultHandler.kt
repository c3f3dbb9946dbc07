package com.eldatia.lite.activity

import com.eldatia.lite.App
import kotlin.jvm.internal.s_2

object FinishCallResultHandler : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {
        if (value) {
            s_2.g0(App.context, "Thank you for your encouragement and support, we will do better!")
        }
    }
}
