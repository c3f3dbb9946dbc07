/*
 * Writes the streamer's name and per-minute price from a profile response into the fake-call
 * dialog's views; an unsuccessful response or one without a "steamer" entry leaves the views
 * unchanged.
 */
package com.eldatia.lite.dialog

import com.eldatia.lite.R
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserProfile
import kotlinx.coroutines.flow.FlowCollector

class FakeCallDetailCollector(
    private val dialog: FakeCallDialog
) : FlowCollector<MapResponse<UserProfile>> {

    override suspend fun emit(
        value: MapResponse<UserProfile>
    ) {
        if (value.success == true) {
            value.`object`?.get(
                "steamer"
            )?.let {
                dialog.binding.apply {
                    tvName.text = it.name

                    // The price is put into the diamonds_num_per_min string with String.format.
                    tvPrice.text = dialog.context.getString(
                        R.string.diamonds_num_per_min
                    ).format(
                        it.price
                    )
                }
            }
        }
    }
}
