/*
 * Caches strings in SharedPreferences as JSON SpSaveModel entries that carry a lifetime in seconds
 * and a save time in milliseconds. init must run first because it sets the lateinit sp and edit.
 * putCached writes through commit, and getCached returns a value only while its entry is younger
 * than its lifetime.
 */
package com.eldatia.lib.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

// SharedPreferences wrapper that stores values as timestamped JSON entries.
class SpCache {
    lateinit var sp: SharedPreferences
    lateinit var edit: SharedPreferences.Editor
    private val gson = Gson()
    fun init(context: Context, name: String?) {
        // A null or empty name falls back to the default preferences file.
        sp = if (!name.isNullOrEmpty()) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
        } else {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
        edit = sp.edit()
        edit.apply()
        edit = sp.edit()
    }
    class SpSaveModelTypeToken : TypeToken<SpSaveModel<String>>()
    fun putCached(key: String?, value: String) {
        val saveModel = SpSaveModel(Int.MAX_VALUE, value,System.currentTimeMillis())
        edit.putString(key, gson.toJson(saveModel))
        edit.commit()
    }

    fun getCached(key: String?, defValue: String): String {
        val json = sp.getString(key, defValue)
        // A missing key returns defValue.
        if (!json.isNullOrEmpty() && json != defValue) {
            val type: Type = SpSaveModelTypeToken().type
            val saveModel = gson.fromJson<SpSaveModel<String>>(json, type)
            val cacheTime = saveModel.currentTime
            val saveTime = saveModel.saveTime
            // The entry is valid while its age in seconds is below saveTime.
            if ((System.currentTimeMillis()-cacheTime)/1000<saveTime) {
                return saveModel.value!!
            }
            return defValue
        }
        return defValue
    }
}
