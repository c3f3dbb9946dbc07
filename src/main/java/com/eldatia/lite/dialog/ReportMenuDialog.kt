/*
 * Bottom sheet menu with block, report and cancel entries. initViews makes the window full width
 * at the bottom and wires the three clicks. Block and report are passed to listener and leave the
 * dialog open, while cancel dismisses it. createBinding builds the binding from the inflated
 * layout by checking each required child in order.
 */
package com.eldatia.lite.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import ui.BindingDialog
import com.eldatia.lite.R
import com.eldatia.lite.databinding.ReportMenuBinding

class ReportMenuDialog(context: Context) : BindingDialog<ReportMenuBinding>(context) {
    /**
     * If this is null, tapping block or report does nothing.
     */
    var listener: ReportMenuListener? = null

    override fun initViews() {
        // Full-width sheet anchored to the bottom of the screen
        val params = window?.attributes
        params?.width = LinearLayout.LayoutParams.MATCH_PARENT
        params?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window?.setAttributes(params)

        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.BottomDialogAnimation

        binding.tvBlock.setOnClickListener { listener?.onBlock() }
        binding.tvReport.setOnClickListener { listener?.onReport() }
        binding.tvCancel.setOnClickListener { this@ReportMenuDialog.dismiss() }
    }

    override fun createBinding(): ReportMenuBinding {
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_report_menu, null, false
        )
        // The id being looked up is kept so a missing view can be reported
        var id = R.id.tv_block
        // The first missing child ends the chain, so the exception names tv_block, tv_cancel or
        // tv_report, whichever was looked up last.
        val tvBlock = ViewBindings.findChildViewById<TextView>(view, id)
        if (tvBlock != null) {
            id = R.id.tv_cancel
            val tvCancel = ViewBindings.findChildViewById<TextView>(view, id)
            if (tvCancel != null) {
                id = R.id.tv_report
                val tvReport = ViewBindings.findChildViewById<TextView>(view, id)
                if (tvReport != null) {
                    // The root must be a LinearLayout, or the cast throws.
                    return ReportMenuBinding(view as LinearLayout, tvBlock, tvCancel, tvReport)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    interface ReportMenuListener {
        fun onBlock()
        fun onReport()
    }
}
