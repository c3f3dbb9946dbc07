package com.eldatia.lite.activity

import com.eldatia.lite.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class EmptyCollector : FlowCollector<ApiResponse> {
    companion object {
        val instance = EmptyCollector()
    }
    /**
     * Every value is discarded, for callers that need a collector but not the result.
     */
    override suspend fun emit(value: ApiResponse) = Unit
}
