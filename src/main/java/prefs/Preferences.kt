package prefs

import android.content.Context
import android.content.SharedPreferences

open class Preferences(context: Context) {
    val pref: Any? = context.applicationContext.getSharedPreferences("user", Context.MODE_PRIVATE)

    private val sp: SharedPreferences get() = pref as SharedPreferences

    fun getString(key: String, def: String?) = sp.getString(key, def)

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun putInt(value: Int, key: String) = sp.edit().putInt(key, value).apply()

    fun clear() = sp.edit().clear().apply()
}
