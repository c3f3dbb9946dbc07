/*
 * Turns a failed streamer detail query into a toast showing the exception message.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

fun VideoTalkActivity.queryDetailError(error: Throwable) {
    showToast(message = error.message)
}
