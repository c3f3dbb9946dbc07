/*
 * Handles the balance reply that follows a verified purchase. A successful reply carrying "coins"
 * stores that value as the user's balance and posts it on EventBus along with a first-buy
 * dismissal event. It then closes the pay screen unless canFinish returns false. A failed reply
 * only shows its message.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.showToast

import androidx.viewbinding.ViewBinding
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.MapResponse
import events.BalanceEvent
import events.FirstBuyDismissEvent
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

class BalanceCollector<T : ViewBinding>(val activity: PayActivity<T>) : FlowCollector<MapResponse<Int>> {
    override suspend fun emit(value: MapResponse<Int>) {
        if (value.success == true) {
            value.`object`?.get("coins")?.let { coins ->
                // Shared preferences instance, created on first use
                if (UserPreferences.instance == null) {
                    // The second null check inside the lock keeps two racing callers from each
                    // building an instance.
                    synchronized(UserPreferences::class) {
                        if (UserPreferences.instance == null) {
                            UserPreferences.instance = UserPreferences(activity)
                        }
                    }
                }
                UserPreferences.instance!!.setBalance(coins)
                EventBus.getDefault().post(BalanceEvent(coins))
                EventBus.getDefault().post(FirstBuyDismissEvent(0))
                if (activity.canFinish()) activity.finish()
            }
        } else {
            activity.showToast(value.message)
        }
    }
}
