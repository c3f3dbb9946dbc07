/*
 * Makes a span of LoginActivity's text into a link that opens the terms of service page in
 * WebActivity, drawn in service_color with no underline.
 */
package com.eldatia.lite.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.eldatia.lite.R

class TermsOfServiceSpan(private val activity: LoginActivity) : ClickableSpan() {
    // 点击事件处理
    override fun onClick(widget: View) {
        WebActivity.start(activity, "https://www.app-docs.example/terms-of-service")
    }

    override fun updateDrawState(ds: TextPaint) {
        // super first applies the default link color and underline, and the two lines after it
        // override both.
        super.updateDrawState(ds)
        ds.color = activity.getColor(R.color.service_color)  // 设置字体颜色
        ds.isUnderlineText = false  // 去掉下划线
    }
}
