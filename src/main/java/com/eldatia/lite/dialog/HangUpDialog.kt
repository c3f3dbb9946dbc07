/*
 * Bottom-anchored confirmation dialog: full width, content height, entering with
 * BottomDialogAnimation. Cancel only dismisses; exit dismisses and then calls callback, which the
 * owner sets and may leave null.
 */
package com.eldatia.lite.dialog

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.eldatia.lite.databinding.HangUpBinding
import com.eldatia.lite.R
import ui.BindingDialog

class HangUpDialog(context: Context) : BindingDialog<HangUpBinding>(context) {
    /**
     * Runs only on exit; null means exit simply closes the dialog.
     */
    var callback: (() -> Unit)? = null

    // Binds the layout's views, failing on the first required one that is missing
    override fun createBinding(): HangUpBinding {
        val view = layoutInflater.inflate(R.layout.dialog_hang_up2, null, false)
        var id = R.id.guideline5
        // guideline5 and textView16 are required by the check but are not kept in the binding.
        if ((ViewBindings.findChildViewById(view, R.id.guideline5) as Guideline?) != null) {
            id = R.id.iv_cancel
            val ivCancel = ViewBindings.findChildViewById(view, R.id.iv_cancel) as ImageView?
            if (ivCancel != null) {
                id = R.id.iv_exit
                val ivExit = ViewBindings.findChildViewById(view, R.id.iv_exit) as ImageView?
                if (ivExit != null) {
                    id = R.id.textView16
                    if ((ViewBindings.findChildViewById(view, R.id.textView16) as TextView?) != null) {
                        return HangUpBinding(view as ConstraintLayout, ivCancel, ivExit)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        // apply edits the window's params, and assigning them back makes the new size take effect.
        window?.attributes = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.BottomDialogAnimation
        binding.ivCancel.setOnClickListener {
            dismiss()
        }
        binding.ivExit.setOnClickListener {
            // dismiss comes before callback, so the callback runs with the dialog already closing.
            dismiss()
            callback?.invoke()
        }
    }
}
