package com.eldatia.lite.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.eldatia.lite.R
import com.eldatia.lite.activity.WebActivity

/**
 * A clickable span for the terms phrase in AgreementDialog. Tapping it starts WebActivity with a
 * fixed address, and the text draws in the service colour.
 */
class TermsOfServiceSpan(private val dialog: AgreementDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebActivity.Starter.start(dialog.context, "https://www.lumo.example/terms-of-service")
    }
    override fun updateDrawState(paint: TextPaint) {
        // Calling super first lets the colour and underline lines below override the default link
        // styling rather than be replaced by it.
        super.updateDrawState(paint)
        paint.color = dialog.context.getColor(R.color.service_color)
        paint.isUnderlineText = false
    }
}
