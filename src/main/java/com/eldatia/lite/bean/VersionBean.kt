/*
 * Read-only version record in which every field except openYin may be null.
 */
package com.eldatia.lite.bean

data class VersionBean(
    val id: String?,
    val version: String?,
    val appPackage: String?,
    val type: String?,
    val openYin: Int
)
