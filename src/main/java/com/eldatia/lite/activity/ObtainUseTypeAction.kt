/*
 * Runs obtainUseTypeBody on Dispatchers.IO while collection stays on the caller's context;
 * emissions go to UseTypeCollector, and any upstream exception goes to obtainUseTypeError, both
 * given result.
 */
package com.eldatia.lite.activity

import com.eldatia.lite.bean.ApiResponse
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun MainActivity.obtainUseTypeAction(result:(use:Boolean)->Unit) = flow<MapResponse<ApiResponse>> { obtainUseTypeBody() }
	.flowOn(Dispatchers.IO)
	.catch{ error -> obtainUseTypeError(error, result) }
	.collect(UseTypeCollector(result))
