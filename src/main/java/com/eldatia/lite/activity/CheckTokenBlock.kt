/*
 * Queries the current user and writes either the API response or a failure response built from the
 * exception into the view model's state.
 */
package com.eldatia.lite.activity

import app.api.ApiClient
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object CheckTokenBlock {

    /**
     * Suspends until the single query finishes; flowOn moves only the upstream block to IO, so
     * state is written from the caller's context.
     */
    suspend fun run(viewModel: FlowViewModel) {
        flow<MapResponse<UserInfoBean>> {
            val data = ApiClient.api.queryUser()
            emit(data)
        }
            // The user query runs off the main thread
            .flowOn(Dispatchers.IO)
            .catch { e ->
                // A failed query is reported as an unsuccessful response
                val info = MapResponse<UserInfoBean>()
                info.success = false
                // The exception message may be null, leaving the response message null.
                info.message = e.message
                viewModel.state.value = info
            }
            .collect { value ->
                viewModel.state.value = value
            }
    }
}
