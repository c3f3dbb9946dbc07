/*
 * Runs one user-info request. The source runs on Dispatchers.IO, an error becomes a toast, the
 * refresh indicator stops, and the collector handles the response.
 */
package com.eldatia.lite.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

class RequestUserInfoJob(private val fragment: MeFragment) {
    suspend fun run() {
        flow {
            UserInfoFlowSource().run(this)
        }.flowOn(Dispatchers.IO).catch { e ->
            UserInfoErrorHandler(fragment).handle(this, e)
        }.onCompletion {
            // onCompletion comes after catch, so it runs after success, a handled failure or
            // cancellation.
            UserInfoCompletion(fragment).complete(this)
        }.collect(UserInfoCollector(fragment))
    }

}
