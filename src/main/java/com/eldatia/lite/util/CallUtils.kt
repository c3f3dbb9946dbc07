/*
 * Reports a call to the server. It takes the call's length off the given end date to get the start
 * time, builds a parameter map and sends it on a background coroutine without waiting for a
 * result.
 */
package com.eldatia.lite.util

import app.api.ApiClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

object CallUtils {

    private val dateFormat:SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /**
     * Shared across calls, so saveCall resets its time from the given date before shifting it.
     */
    private val calendar: Calendar = Calendar.getInstance()

    fun saveCall(streamerId:Long, callTime: Int, whoCall:Int, date: Date, callStatus:Int){
        calendar.time = date
        // the call started callTime seconds before the given date
        calendar.add(Calendar.SECOND, -callTime)
        val params: MutableMap<String, Any> = mutableMapOf()
        params["streamerId"] = streamerId
        params["callTime"] = callTime
        params["whoCall"] = whoCall
        // Example: an end time of 10:05:40 with callTime 40 is sent as 10:05:00 in the format
        // above.
        params["date"] = dateFormat.format(calendar.time)
        params["statusCall"] = callStatus
        // Fire-and-forget. The request runs on the IO dispatcher, and both failures and responses
        // are dropped, so callers never learn the outcome.
        GlobalScope.launch {
            flow { emit(ApiClient.api.saveCall(params)) }
                .flowOn(Dispatchers.IO)
                .catch { throwable ->
                }
                .collect {

                }
        }
    }

}
