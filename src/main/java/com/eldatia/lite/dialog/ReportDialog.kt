/*
 * Report dialog: the user checks a radio reason and taps report, which maps the checked button to
 * a reason string and launches sendReport in the given lifecycle scope. sendReport sets
 * alreadyReported and hands off to submitReportFlow. A later report tap on the same dialog shows
 * the thank_u_for_report toast and dismisses instead. The reason is kept in a holder created once
 * in initViews and shared by every click.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.showToast

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.eldatia.lite.databinding.ReportBinding
import com.eldatia.lite.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import ui.BindingDialog

class ReportDialog(context: Context, var coroutineScope: LifecycleCoroutineScope) :
    BindingDialog<ReportBinding>(context) {
    /**
     * Index-aligned with reasons: rb1 maps to reasons[0] and rb5 to reasons[4]; rb6 has no entry.
     */
    val reasonIds = arrayListOf(
        R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5
    )
    val reasons = arrayListOf(
        "Ads fraud", "Obscene porn", "Political reaction", "Indecent image", "Verbal violence"
    )
    var streamerId: Long = 0
    /**
     * Set at the start of sendReport, before the report flow runs, so a quick second tap already
     * gets the toast.
     */
    var alreadyReported = false

    // Binds the layout's views, failing on the first required one that is missing
    override fun createBinding(): ReportBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_report2, null, false)
        var id = R.id.iv_close
        val ivClose = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
        if (ivClose != null) {
            // rb1 to rb6 and textView18 must exist, but only iv_close, rg and tv_report are kept.
            id = R.id.rb1
            if ((ViewBindings.findChildViewById(view, R.id.rb1) as RadioButton?) != null) {
                id = R.id.rb2
                if ((ViewBindings.findChildViewById(view, R.id.rb2) as RadioButton?) != null) {
                    id = R.id.rb3
                    if ((ViewBindings.findChildViewById(view, R.id.rb3) as RadioButton?) != null) {
                        id = R.id.rb4
                        if ((ViewBindings.findChildViewById(view, R.id.rb4) as RadioButton?) != null) {
                            id = R.id.rb5
                            if ((ViewBindings.findChildViewById(view, R.id.rb5) as RadioButton?) != null) {
                                id = R.id.rb6
                                if ((ViewBindings.findChildViewById(view, R.id.rb6) as RadioButton?) != null) {
                                    id = R.id.rg
                                    val rg = ViewBindings.findChildViewById(view, R.id.rg) as RadioGroup?
                                    if (rg != null) {
                                        id = R.id.textView18
                                        if ((ViewBindings.findChildViewById(view, R.id.textView18) as TextView?) != null) {
                                            id = R.id.tv_report
                                            val tvReport = ViewBindings.findChildViewById(view, R.id.tv_report) as TextView?
                                            if (tvReport != null) {
                                                return ReportBinding(view as LinearLayout, ivClose, rg, tvReport)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // One holder lasts for the dialog's lifetime, so a reason found on one tap stays set for
        // later taps.
        val resType = Ref.ObjectRef<String>()
        binding.tvReport.setOnClickListener {
            submitReport(resType)
        }
    }

    fun submitReport(resType: Ref.ObjectRef<String>) {
        val checkedId = binding.rg.checkedRadioButtonId
        // Scans all five ids; rb6 or no selection (checkedRadioButtonId is -1) matches none and
        // leaves element unchanged.
        reasonIds.forEachIndexed { i, id ->
            if (id == checkedId) {
                resType.element = reasons[i]
            }
        }
        // Still null when no listed reason has been checked, so the tap does nothing.
        if (resType.element != null) {
            if (alreadyReported) {
                showToast(context, R.string.thank_u_for_report)
                dismiss()
                return
            }
            // Launched in coroutineScope, so it is cancelled with that lifecycle rather than with
            // the dialog.
            coroutineScope.launch {
                sendReport(resType)
            }
        }
    }

    private suspend fun sendReport(resType: Ref.ObjectRef<String>) {
        alreadyReported = true
        // Passes on this dialog and the same holder; nothing here dismisses the dialog.
        coroutineScope.submitReportFlow(this, resType)
    }
}
