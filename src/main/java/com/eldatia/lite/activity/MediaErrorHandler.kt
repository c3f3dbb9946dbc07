/*
 * Shows the message of a failed media load as a toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

/**
 * 媒体数据加载错误处理
 */
internal fun DetailActivity.handleMediaError(e: Throwable) {
    showToast(e.message)
}
