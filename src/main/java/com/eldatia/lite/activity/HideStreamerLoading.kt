package com.eldatia.lite.activity

/**
 * 隐藏媒体数据的加载动画
 */
internal fun DetailActivity.hideStreamerLoading() {
    // Undoes showStreamerLoading on the same loading dialog.
    dismissDialog()
}
