/*
 * Handles the report menu for a detail screen. Blocking sends the streamer id to the API in the
 * activity's lifecycle scope and shows the result as a toast; reporting opens the activity's
 * report dialog.
 */
package com.eldatia.lite.activity

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lite.R
import com.eldatia.lite.dialog.ReportMenuDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class DetailReportMenuListener(val activity: DetailActivity) : ReportMenuDialog.ReportMenuListener {
    override fun onBlock() {
        activity.lifecycleScope.launch {
            flow {
                // Only this request runs on the IO dispatcher; the dialog calls, toasts and
                // collection stay on the scope's own dispatcher.
                emit(ApiClient.api.blockStreamer(activity.streamerId))
            }
                .flowOn(Dispatchers.IO)
                .onStart {
                    activity.showDialog()
                }
                .onCompletion {
                    // Runs after success, error or cancellation, so the loading dialog closes in
                    // each case.
                    activity.dismissDialog()
                }
                .catch { e ->
                    Toast.makeText(activity, e.message.toString(), Toast.LENGTH_SHORT).show()
                }
                .collect { result ->
                    if (result.success == true) {
                        Toast.makeText(activity, R.string.successfully_add_to_blacklist, Toast.LENGTH_SHORT).show()

                    } else {
                        // Reached when success is false or null; a missing message prints as the
                        // text null.
                        Toast.makeText(activity, result.message.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }

    override fun onReport() {
        // Does nothing while reportDialog is null.
        activity.reportDialog?.show()
    }
}
