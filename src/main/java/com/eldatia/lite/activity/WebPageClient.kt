package com.eldatia.lite.activity

import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows the loaded page's title in the web screen's title bar. */
class WebPageClient(private val activity: WebActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        activity.binding.tvTitle.text = view?.title
    }
}
