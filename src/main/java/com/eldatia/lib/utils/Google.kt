/*
 * Sends text to the translation API on a GlobalScope coroutine and answers through the callback.
 * On success it passes the translated text, and if the request throws or reports no success it
 * passes the literal "Translate Fail!". Only the request runs on IO, so the callback runs on
 * GlobalScope's default dispatcher and not the main thread.
 */
package com.eldatia.lib.utils

import android.content.Context
import app.api.ApiClient
import com.eldatia.lite.bean.TranslateResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

object Google {
    @JvmStatic
    fun translate(text: String?, context: Context, callback: ResultCallback) {
        // The target language is the configured locale's language code, for example "en".
        val locale = context.resources.configuration.locale
        GlobalScope.launch {
            flow {
                // A null text throws here, and the catch below turns that into a failure callback.
                val response = ApiClient.api.translateText(text!!, locale.language)
                emit(response)
            }
                .flowOn(Dispatchers.IO)
                .catch {
                    callback.onResult("Translate Fail!", true)
                }
                .collect {
                    if (it.success == true) {
                        val translate: TranslateResult? = it.`object`?.get("response")
                        // A successful reply with no response entry or with empty translated text
                        // produces no callback at all.
                        translate?.let { translateResult ->
                            if (!translateResult.translatedText.isNullOrEmpty()) {
                                callback.onResult(translateResult.translatedText, true)
                            }
                        }
                    } else {
                        callback.onResult("Translate Fail!", true)
                    }
                }
        }
    }
}
