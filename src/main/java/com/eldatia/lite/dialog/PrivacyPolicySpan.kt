/*
 * A clickable span for the privacy phrase in AgreementDialog. It opens a web page through
 * WebActivity and draws in the policy colour with no underline.
 */
package com.eldatia.lite.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.eldatia.lite.R
import com.eldatia.lite.activity.WebActivity

class PrivacyPolicySpan(private val dialog: AgreementDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebActivity.Starter.start(dialog.context, "https://www.lumo.example/policy")
    }
    override fun updateDrawState(paint: TextPaint) {
        // super applies the default link colour and underline first, so the settings below must
        // come after it to take effect.
        super.updateDrawState(paint)
        paint.color = dialog.context.getColor(R.color.policy_color)
        paint.isUnderlineText = false
    }
}
