package com.eldatia.lite.activity

import androidx.lifecycle.lifecycleScope
import com.eldatia.lite.R
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.bean.MapResponse
import events.BalanceEvent
import com.eldatia.lite.util.IMMessageSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.greenrobot.eventbus.EventBus

/**
 * Runs [request] on the IO dispatcher, handles its failures with [onError] and hands
 * the result to a [SendResultCollector] for [content].
 */
suspend fun collectSendResult(
    activity: MessageDetailActivity,
    content: String,
    request: suspend FlowCollector<MapResponse>.() -> Unit,
    onError: suspend FlowCollector<MapResponse>.(Throwable) -> Unit
) {
    // flowOn moves only the request to IO. catch handles failures from the request, but not
    // exceptions thrown inside the collector.
    flow(request)
        .flowOn(Dispatchers.IO)
        .catch(onError)
        .collect(SendResultCollector(activity, content))
}

class SendResultCollector(private val activity: MessageDetailActivity, private val content: String) :
    FlowCollector<MapResponse> {
    override suspend fun emit(value: MapResponse) {
        // A null success counts as failure and shows the not-enough-coins dialog.
        if (value.success == true) {
            var balance = UserPreferences.getInstance(activity).getBalance()
            // Two coins are deducted and broadcast locally before the text message is sent, so the
            // balance changes even if that send later fails.
            balance -= 2
            UserPreferences.getInstance(activity).setBalance(balance)
            EventBus.getDefault().post((BalanceEvent(balance)))
            IMMessageSender.sendTextMessage(
                activity,
                content,
                activity.getSteamerId(),
                MessageSendCallback2(activity)
            )
        } else {
            // Every non-success response is shown as a lack of coins.
            activity.getBlockDialog()?.hint = activity.getString(R.string.not_enough_coins)
            activity.getBlockDialog()?.stars = UserPreferences.getInstance(activity).getBalance()
            activity.getBlockDialog()?.showWithQuery(activity.lifecycleScope)
        }
    }
}
