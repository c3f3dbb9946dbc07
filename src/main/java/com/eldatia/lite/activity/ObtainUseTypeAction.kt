package com.eldatia.lite.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * The request runs on IO. Upstream failures go to the error handler instead of the collector, and
 * both report through result.
 */
suspend fun MainActivity.obtainUseTypeAction(result:(use:Boolean)->Unit) = obtainUseTypeRequest()
	.flowOn(Dispatchers.IO)
	.catch{ error -> obtainUseTypeErrorHandler(result,error) }
	.collect(UseTypeCollector(result))
