package com.eldatia.lite.util

import com.eldatia.lite.bean.CountryCodeBean
import java.util.Locale

/** Country names (English) with their ISO codes, and an ISO code shown as its flag. */
object CountryCodes {
    val list: List<CountryCodeBean> by lazy {
        Locale.getISOCountries().map { CountryCodeBean(Locale("", it).getDisplayCountry(Locale.ENGLISH), it) }
    }

    fun flag(code: String): String = code.uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
}
