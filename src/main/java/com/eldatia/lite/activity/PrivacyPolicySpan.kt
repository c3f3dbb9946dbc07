/*
 * Makes a span of LoginActivity's text into a link that opens the privacy policy page in
 * WebActivity, drawn in policy_color with no underline.
 */
package com.eldatia.lite.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.eldatia.lite.R

class PrivacyPolicySpan(private val activity: LoginActivity) : ClickableSpan() {
    override fun onClick(view: View) {
        WebActivity.start(activity, "https://www.app-docs.example/policy")
    }

    override fun updateDrawState(ds: TextPaint) {
        // super first applies the default link color and underline, and the two lines after it
        // override both.
        super.updateDrawState(ds)
        ds.color = activity.getColor(R.color.policy_color)  // 设置字体颜色
        ds.isUnderlineText = false  // 去掉下划线
    }
}
