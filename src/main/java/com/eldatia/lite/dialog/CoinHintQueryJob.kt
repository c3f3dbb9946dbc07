/*
 * Requests the coin balance on Dispatchers.IO and passes the response to CoinHintResultCollector,
 * which updates the dialog; a failed request shows its message as a toast.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.showToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.api.ApiClient

class CoinHintQueryJob(
    private val dialog: CoinHintDialog
) {

    suspend fun run() {
        // catch only covers the request; an exception thrown inside the collector still reaches
        // the caller of run.
        flow {
            emit(
                ApiClient.api.getBalance()
            )
        }.flowOn(
            Dispatchers.IO
        ).catch { e ->
            showToast(
                dialog.context,
                e.message
            )
        }.collect(
            CoinHintResultCollector(
                dialog
            )
        )
    }
}
