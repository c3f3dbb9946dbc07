/*
 * Mutable card fields; nullable ones start as null, country starts empty, and isFollow, pageType,
 * dataPage, like and price start at zero.
 */
package com.eldatia.lite.bean

class FeedCard {
    var id: Long? = null
    var name: String? = null
    var country: String = ""
    var coverUrl: String? = null
    var gender: Int? = null
    var isFollow: Int = 0
    var pageType: Int = 0
    var dataPage: Int = 0
    var profilePhoto: String? = null
    var birthday: String? = null
    var age: Int? = null
    var like: Int = 0
    var price: Int = 0
    var status: Int? = null
}
