/*
 * Sends a paid chat text. The request flow runs on IO, its errors go to onError, and each response
 * it emits reaches SendResultCollector in the collecting coroutine. sendTextMessage strips the
 * streamer_ prefix from targetId before calling consumeChat. On success the collector lowers the
 * stored balance by 2, posts a BalanceEvent and then sends the text through IMMessageSender;
 * otherwise it shows the coin hint dialog with the current balance.
 */
package com.eldatia.lite.activity

import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import com.eldatia.lite.showToast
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
    request: suspend FlowCollector<MapResponse<Any>>.() -> Unit,
    onError: suspend FlowCollector<MapResponse<Any>>.(Throwable) -> Unit
) {
    // flowOn moves only the upstream request to IO, and catch comes after it so it handles request
    // failures, while emit runs in the caller's context.
    flow(request)
        .flowOn(Dispatchers.IO)
        .catch(onError)
        .collect(SendResultCollector(activity, content))
}

/** Paid text: consume/chat for the streamer, then the text goes out through SendResultCollector. */
suspend fun sendTextMessage(activity: MessageDetailActivity, content: String) = collectSendResult(activity, content,
    { emit(ApiClient.api.consumeChat(activity.targetId.replace("streamer_", ""))) }, { showToast(activity, it.message) })

class SendResultCollector(private val activity: MessageDetailActivity, private val content: String) :
    FlowCollector<MapResponse<Any>> {
    override suspend fun emit(value: MapResponse<Any>) {
        if (value.success == true) {
            var balance = UserPreferences.getInstance(activity).balance
            // Example: a stored balance of 10 becomes 8; the charge is applied locally and not
            // read from the response.
            balance -= 2
            UserPreferences.getInstance(activity).setBalance(balance)
            EventBus.getDefault().post((BalanceEvent(balance)))
            IMMessageSender.sendTextMessage(
                activity,
                content,
                activity.targetId,
                MessageSaveCallback(activity)
            )
        } else {
            // Any success value other than true, including null, is treated as not enough coins.
            activity.coinHintDialog?.hint = activity.getString(R.string.not_enough_coins)
            activity.coinHintDialog?.stars = UserPreferences.getInstance(activity).balance
            activity.coinHintDialog?.showWithQuery(activity.lifecycleScope)
        }
    }
}
