package com.eldatia.lite.dialog

import kotlin.jvm.internal.s_2

class GiftFetchErrorHandler {
    companion object {
        /**
         * The error message may be null and is passed on unchanged.
         */
        fun handle(dialog: GiftSendDialog, error: Throwable) {
            s_2.g0(dialog.context, error.message)
        }
    }
}
