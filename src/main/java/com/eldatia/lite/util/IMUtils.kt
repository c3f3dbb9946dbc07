/*
 * Checks whether a streamer can take a call before one is placed. The info request runs on the IO
 * dispatcher, and its outcome is handled on the main thread. Only a first user with status 1 makes
 * it call result, with true. Errors, an unsuccessful response and statuses 0, 2 and 3 show a toast
 * and set UserPreferences.storeVersion to 1. A missing or empty user list, or any other status,
 * does nothing, and result is never called with false.
 */
package com.eldatia.lite.util

import com.eldatia.lite.showToast

import android.content.Context
import app.api.ApiClient
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

object IMUtils {

    fun checkStreamerInfo(id: String, context: Context, result: (Boolean) -> Unit) {
        // The Main dispatcher makes the toasts and the result callback run on the UI thread, while
        // flowOn moves only the upstream request to IO.
        GlobalScope.launch(Dispatchers.Main) {
            flow { emit(ApiClient.api.getStreamersInfo(id)) }
                .flowOn(Dispatchers.IO)
                .catch { e ->
                    showToast(context,e.message)
                    UserPreferences.storeVersion = 1
                }
                .collect { res ->
                    run {
                        run {
                            if (res.success == true) {
                                // Only the first entry of the users list is checked, and any later
                                // entries are ignored.
                                res.`object`?.get("users")?.let { users ->
                                    if (users.isNotEmpty()){
                                        // Statuses 0 and 3 show the same offline message, and 2
                                        // shows the busy message.
                                        when(users[0].status){
                                            0 -> {
                                                showToast(context,R.string.streamer_offline)
                                                UserPreferences.storeVersion = 1
                                            }
                                            1 -> {
                                                result.invoke(true)
                                            }
                                            2 -> {
                                                showToast(context,R.string.streamer_busy)
                                                UserPreferences.storeVersion = 1
                                            }
                                            3 -> {
                                                showToast(context,R.string.streamer_offline)
                                                UserPreferences.storeVersion = 1
                                            }
                                        }
                                    }
                                }
                            } else {
                                // On failure the server's message is shown as the toast text.
                                showToast(context,res.message)
                                UserPreferences.storeVersion = 1
                            }
                        }
                    }
                }
        }
    }

}
