/*
 * Loads the streamer profile for the fake-call dialog on Dispatchers.IO and hands it to
 * FakeCallDetailCollector, which fills in the dialog's views. Which endpoint is called depends on
 * whether UserUtil reports an unverified user.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.util.UserUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.api.ApiClient

class FakeCallDetailJob(
    private val dialog: FakeCallDialog
) {

    suspend fun run() {
        flow {
            // Throws if streamerId is null. Nothing catches it here, so the exception reaches the
            // caller of run.
            val id = dialog.streamerId!!

            // Unverified users get getStreamerInfoA and all other users get getStreamerInfo, both
            // with the same id.
            if (UserUtil.isUnverifiedUser()) {
                emit(
                    ApiClient.api.getStreamerInfoA(
                        id
                    )
                )
            } else {
                emit(
                    ApiClient.api.getStreamerInfo(
                        id
                    )
                )
            }
        }.flowOn(
            Dispatchers.IO
        ).collect(
            FakeCallDetailCollector(
                dialog
            )
        )
    }
}
