/*
 * Holds an invite code and a pending flag that other code sets. startBind calls getKol on a
 * background coroutine only when a bind is pending and the code starts with S or K in either case.
 * It ignores both the result and any error.
 */
package com.eldatia.lib.utils

import app.api.ApiClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

object LinkInviteUtil {
    var inviteCode: String? = null
    var bindPending: Boolean = false

    @JvmStatic
    fun startBind() {
        val code = inviteCode
        if (code.isNullOrEmpty() || !bindPending) return
        if (code.startsWith("S", true) or code.startsWith("K", true)) {
            GlobalScope.launch {
                flow {
                    val response = ApiClient.api.getKol(inviteCode!!)
                    emit(response)
                }
                    .catch { }
                    .collect { _ ->
                    }
            }
        }
    }
}
