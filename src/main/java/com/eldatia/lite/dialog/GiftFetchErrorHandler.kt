/*
 * Shows the exception's message as a toast in the gift dialog's context when the gift request
 * fails.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.showToast


class GiftFetchErrorHandler {
    companion object {
        fun handle(dialog: GiftSendDialog, error: Throwable) {
            showToast(dialog.context, error.message)
        }
    }
}
