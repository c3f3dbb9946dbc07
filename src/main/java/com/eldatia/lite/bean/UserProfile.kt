/*
 * Mutable profile fields; id, fans, following and price start at zero, name and country start
 * empty, the rest start null.
 */
package com.eldatia.lite.bean

class UserProfile {
    var id: Long = 0
    var name: String = ""
    var country: String = ""
    var gender: Int? = null
    var birthday: String? = null
    var age: Int? = null
    var status: Int? = null
    var userId: Long? = null
    var useLanguage: String? = null
    var fans: Int = 0
    var following: Int = 0
    var profilePhoto: String? = null
    var praise: Int? = null
    var isFollow: Int? = null
    // Explicit accessor names keep these apart from the praise accessors
    @get:JvmName("getIsPraise")
    @set:JvmName("setIsPraise")
    var isPraise: Int? = null
    /**
     * Non-null with a zero default, unlike the nullable praise and follow flags.
     */
    var price: Int = 0
}
