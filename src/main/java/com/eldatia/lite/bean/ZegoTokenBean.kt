/*
 * Read-only token record where only AppSign is non-nullable and must be supplied.
 */
package com.eldatia.lite.bean

data class ZegoTokenBean(
    val encryptContent: String?,
    val AppId: String?,
    val AppSign: String
)
