/*
 * Sends setOnlineStatus on IO, discarding both the response and any error.
 */
package com.eldatia.lite.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

suspend fun switchStatusAction(status:Int) = switchStatusRequest(status)
	.flowOn(Dispatchers.IO)
	.catch{}
	.collect(DiscardStatusCollector)
