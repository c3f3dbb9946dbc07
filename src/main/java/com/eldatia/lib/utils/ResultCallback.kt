package com.eldatia.lib.utils

/** A translation result: the text, and whether it succeeded. */
interface ResultCallback {
    fun onResult(result: String?, success: Boolean?)
}
