package com.eldatia.lite.activity

/**
 * 显示主播资料的加载动画
 */
internal fun DetailActivity.showStreamerLoading(e: Throwable) {
    // Paired with hideStreamerLoading, which closes the same loading dialog.
    showDialog()
}
