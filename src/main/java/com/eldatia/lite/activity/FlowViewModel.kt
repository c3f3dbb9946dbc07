/*
 * Holds a user-info response as a StateFlow and runs the token check in viewModelScope.
 * CheckTokenBlock is given this ViewModel, so it can reach the public state.
 */
package com.eldatia.lite.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldatia.lite.bean.MapResponse
import com.eldatia.lite.bean.UserInfoBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow

class FlowViewModel : ViewModel() {
    /**
     * The initial value is a default-constructed MapResponse.
     */
    val state = MutableStateFlow(MapResponse<UserInfoBean>())
    fun checkToken() = viewModelScope.launch { CheckTokenBlock.run(this@FlowViewModel) }
    override fun onCleared() {
        viewModelScope.cancel()
    }
}
