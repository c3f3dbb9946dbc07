/*
 * Shows a non-cancellable agreement dialog whose body text contains two tappable phrases, each
 * opening a web page through TermsOfServiceSpan or PrivacyPolicySpan. createBinding inflates the
 * layout and checks each required view. initViews then fills the text and attaches the accept and
 * closeListener properties to the accept and close buttons, so the caller must assign both before
 * initViews runs. Neither the back key nor a touch outside the dialog closes it.
 */
package com.eldatia.lite.dialog

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.eldatia.lite.R
import com.eldatia.lite.databinding.AgreementBinding
import androidx.viewbinding.ViewBindings
import ui.BindingDialog

class AgreementDialog(context: Context) : BindingDialog<AgreementBinding>(context) {
    override fun initViews() {
        // Each span covers its whole SpannableString, from 0 to its length. Once appended, each
        // phrase is clickable end to end, while the plain text around it is not.
        val spannableString = SpannableStringBuilder().apply {
            append("1. We want you to be respectful and friendly.\n\n")
            append("2.We respect the privacy of every user, and we will try our best to protect your personal information.\n\n")
            append("3.By Using “Lumo Talk”,You are agreeing our ")
            
            val tosSpan = SpannableString("Lumo's Terms of Service")
            tosSpan.setSpan(TermsOfServiceSpan(this@AgreementDialog), 0, tosSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            val privacySpan = SpannableString("Privacy Policy")
            privacySpan.setSpan(PrivacyPolicySpan(this@AgreementDialog), 0, privacySpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            append(tosSpan)
            append(" and ")
            append(privacySpan)
        }
        binding.tvContent.apply {
            text = spannableString
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod;
            // without it the two phrases would still draw in their colours but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Both listeners are lateinit, so reading them here throws
        // UninitializedPropertyAccessException if the caller has not set them yet.
        binding.ivClose.setOnClickListener(closeListener)
        binding.tvAccept.setOnClickListener(accept)
        setCanceledOnTouchOutside(false)
    }

    override fun createBinding(): AgreementBinding {
        // The layout is inflated with no parent. Its root is cast to LinearLayout below, and that
        // cast throws ClassCastException if the layout's root is any other type.
        val root = layoutInflater.inflate(R.layout.dialog_agreement, null, false)
        // Each required view is checked in turn; the first missing one is reported
        var missingId = R.id.iv_close
        val ivClose = ViewBindings.findChildViewById(root, R.id.iv_close) as ImageView?
        if (ivClose != null) {
            missingId = R.id.textView18
            // textView18 must exist, but it is not kept in the binding.
            if ((ViewBindings.findChildViewById(root, R.id.textView18) as TextView?) != null) {
                missingId = R.id.tv_accept
                val tvAccept = ViewBindings.findChildViewById(root, R.id.tv_accept) as TextView?
                if (tvAccept != null) {
                    missingId = R.id.tv_content
                    val tvContent = ViewBindings.findChildViewById(root, R.id.tv_content) as TextView?
                    if (tvContent != null) {
                        return AgreementBinding(
                            root = root as LinearLayout,
                            ivClose = ivClose,
                            tvAccept = tvAccept,
                            tvContent = tvContent
                        )
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable resource name for the message. The
        // exception then stops the binding from being created.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * This empty override drops the default behaviour of cancelling on back.
     */
    override fun onBackPressed() {}

    lateinit var accept: View.OnClickListener
    lateinit var closeListener: View.OnClickListener
}
