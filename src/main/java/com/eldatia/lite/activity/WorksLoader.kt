/*
 * Fetches one election entry from the API on the IO dispatcher. If the entry names a streamer and
 * the activity allows a popup, it changes the activity's status and the stored version, then shows
 * a FakeCallDialog. The dialog gets the entry's streamer id, play url and name, with answer and
 * dismiss listeners attached. The empty catch drops request errors, so a failure shows nothing.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.App
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.ElectionBean
import com.eldatia.lite.dialog.FakeCallDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import androidx.lifecycle.lifecycleScope

class WorksLoader(private val activity: MainActivity) {
    suspend fun load() {
        flow { emit(ApiClient.api.getElectionTen()) }
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { response ->
                if (response.success == true) {
                    // A missing object or worksResponse entry, or one without a streamerId, leads
                    // to no dialog.
                    val worksResponse = response.`object`?.get("worksResponse") as ElectionBean?
                    if (worksResponse?.streamerId != null) {
                        val context = App.currentActivity()
                        if (activity.canShowPopup()) {
                            UserPreferences.storeVersion = 2
                            activity.switchMyStatus(1)
                            // The context comes from App.currentActivity(), not from activity, and
                            // the !! throws if it is null.
                            activity.fakeCallDialog = FakeCallDialog(context!!)
                            val playUrl = worksResponse.summary
                            activity.fakeCallDialog?.streamerId = worksResponse.streamerId
                            if (playUrl != null) activity.fakeCallDialog?.playUrl = playUrl
                            activity.fakeCallDialog?.listener = FakeCallAnswerListener(activity, worksResponse)
                            activity.fakeCallDialog?.showAndPlay(activity.lifecycleScope)
                            // fakeCallCount counts only dialogs that were actually shown.
                            activity.fakeCallCount++
                            activity.fakeCallDialog?.let { dialog ->
                                // The name is set after showAndPlay.
                                dialog.binding.tvName.text = worksResponse.streamerName
                            }
                            activity.fakeCallDialog?.setOnDismissListener(FakeCallDismissListener(activity))
                        }
                    }
                }
            }
    }
}
