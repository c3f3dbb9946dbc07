/*
 * Shows the message of any video talk request error as a toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

/**
 * 视频通话请求错误处理
 */
internal fun DetailActivity.handleOpenVideoTalkError(e: Throwable) {
    showToast(e.message)
}
