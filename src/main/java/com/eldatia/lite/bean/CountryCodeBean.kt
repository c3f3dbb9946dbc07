/*
 * Pairs a country's English name with its abbreviation.
 */
package com.eldatia.lite.bean

data class CountryCodeBean(
    var enName: String, // 英文国家名
    var abbreviate: String // 国家名缩写
)
