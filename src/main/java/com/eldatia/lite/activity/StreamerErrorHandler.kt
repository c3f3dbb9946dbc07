/*
 * Shows the message of a failed streamer profile load as a toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

/**
 * 主播资料加载错误处理
 */
internal fun DetailActivity.handleStreamerError(e: Throwable) {
    showToast(e.message)
}
