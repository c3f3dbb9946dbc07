package com.eldatia.lite.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatia.lite.bean.MapResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow

class FlowViewModel : ViewModel() {
    /**
     * Starts from a default MapResponse, so collectors always receive a value.
     */
    val state = MutableStateFlow(MapResponse())
    override fun onCleared() {
        viewModelScope.cancel()
    }
}
