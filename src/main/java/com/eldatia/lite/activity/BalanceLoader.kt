/*
 * Fetches the coin balance from the API on the IO dispatcher, then stores it in the shared
 * UserPreferences holder and posts it as a BalanceEvent on the default EventBus. An unsuccessful
 * response instead shows its message as a toast.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import app.api.ApiClient
import com.eldatia.lite.UserPreferences
import events.BalanceEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.greenrobot.eventbus.EventBus

class BalanceLoader(private val activity: MainActivity) {
    suspend fun load() {
        flow { emit(ApiClient.api.getBalance()) }
            .flowOn(Dispatchers.IO)
            .collect { response ->
                if (response.success == true) {
                    // Without an object or a coins entry this is null, and nothing is stored or
                    // posted.
                    val balance = response.`object`?.get("coins") as Int?
                    if (balance != null) {
                        // Lazily create the shared preferences holder
                        if (UserPreferences.instance == null) {
                            synchronized(UserPreferences::class) {
                                // This second null check inside the lock stops two threads from
                                // each creating a holder.
                                if (UserPreferences.instance == null) {
                                    UserPreferences.instance = UserPreferences(activity)
                                }
                            }
                        }
                        UserPreferences.instance!!.setBalance(balance)
                        org.greenrobot.eventbus.EventBus.getDefault().post(BalanceEvent(balance))
                    }
                } else {
                    showToast(activity, response.message)
                }
            }
    }
}
