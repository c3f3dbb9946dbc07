package com.eldatia.lite.dialog

import com.eldatia.lite.showToast

import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.flow.FlowCollector

class CoinHintResultCollector(
    private val dialog: CoinHintDialog
) : FlowCollector<MapResponse<Int>> {

    override suspend fun emit(
        value: MapResponse<Int>
    ) {
        // success may be null, and only true counts. Anything else shows the server message in a
        // toast.
        if (value.success == true) {
            // A missing object or a missing coins key leaves both the dialog and the stored
            // balance unchanged.
            value.`object`?.get(
                "coins"
            )?.let {
                dialog.stars = it

                val context = dialog.context
                // Lazily create the shared preferences instance (double-checked locking)
                if (UserPreferences.instance == null) {
                    synchronized(UserPreferences::class) {
                        if (UserPreferences.instance == null) {
                            UserPreferences.instance = UserPreferences(context)
                        }
                    }
                }
                // Never null here, since the block above sets it when it is null.
                UserPreferences.instance!!.setBalance(it)

                // Runs after both stars and the stored balance hold the new value.
                dialog.refreshLabels()
            }
        } else {
            showToast(
                dialog.context,
                value.message
            )
        }
    }
}
