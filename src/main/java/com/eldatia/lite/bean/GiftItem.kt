/*
 * Mutable gift fields; fileUrl feeds the animation decode fallback.
 */
package com.eldatia.lite.bean

class GiftItem {
    var id: String = ""
    var name: String? = null
    var iconUrl: String? = null
    var fileUrl: String? = null
    var coins: Int = 0
    var version: Int = 0
}
