/*
 * Dialog click handler that copies the crash details, as plain text, to the clipboard. The details
 * are carried in the error activity's intent. A short toast then confirms the copy.
 */
package app.ui.listener

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import com.eldatia.lite.R

/** Stands in for DefaultErrorActivity's copy-button lambda: puts the error details on the clipboard. */
class ErrorCopyListener(private val activity: DefaultErrorActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Read from the activity's own intent, so these are the details handed to that error
        // screen.
        val details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.intent)
        // Without a clipboard service it returns before copying, and no toast appears.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), details))
        Toast.makeText(activity, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show()
    }
}
