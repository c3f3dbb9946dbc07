/*
 * Wraps the app-wide private SharedPreferences file "user" with typed reads that fall back to a
 * caller's default and writes committed asynchronously through apply(); putInt takes the value
 * before the key.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

open class Preferences(context: Context) {
    val pref: SharedPreferences = context.applicationContext.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun getString(key: String, def: String?) = pref.getString(key, def)

    fun getInt(key: String, def: Int): Int = pref.getInt(key, def)

    fun putString(key: String, value: String?) = pref.edit().putString(key, value).apply()

    fun putInt(value: Int, key: String) = pref.edit().putInt(key, value).apply()

    fun clear() = pref.edit().clear().apply()
}
