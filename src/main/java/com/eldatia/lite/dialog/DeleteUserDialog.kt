/*
 * Shows a cancellable two-button dialog. The tv_sure button runs the onDeleteClick listener passed
 * in by the caller. The close button goes through DialogClickListener with id 1, which only
 * dismisses the dialog. createBinding requires four views to exist but keeps just the root, the
 * close view and the confirm view.
 */
package com.eldatia.lite.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.eldatia.lite.R
import com.eldatia.lite.activity.SettingActivity
import com.eldatia.lite.databinding.DeleteUserBinding
import androidx.viewbinding.ViewBindings
import ui.BindingDialog

class DeleteUserDialog(context: SettingActivity, val onDeleteClick: View.OnClickListener) : BindingDialog<DeleteUserBinding>(context) {
    override fun initViews() {
        setCanceledOnTouchOutside(true)
        binding.ivClose.setOnClickListener(DialogClickListener(this, 1))
        // Confirming does not dismiss the dialog by itself; whether it closes is left to
        // onDeleteClick.
        binding.tvSure.setOnClickListener(onDeleteClick)
    }

    override fun createBinding(): DeleteUserBinding {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_delete_user, null, false)
        // Each required view is checked in turn; the first missing one is reported
        var missingId = R.id.iv_close
        val ivClose = ViewBindings.findChildViewById(root, R.id.iv_close) as ImageView?
        if (ivClose != null) {
            missingId = R.id.textView18
            if ((ViewBindings.findChildViewById(root, R.id.textView18) as TextView?) != null) {
                missingId = R.id.tv_content
                // textView18 and tv_content must exist but are not kept in the binding, so their
                // text stays as inflated from the layout.
                if ((ViewBindings.findChildViewById(root, R.id.tv_content) as TextView?) != null) {
                    missingId = R.id.tv_sure
                    val tvSure = ViewBindings.findChildViewById(root, R.id.tv_sure) as TextView?
                    if (tvSure != null) {
                        return DeleteUserBinding(
                            root = root as LinearLayout,
                            ivClose = ivClose,
                            tvSure = tvSure
                        )
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and missingId then holds the id of
        // that first missing view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
