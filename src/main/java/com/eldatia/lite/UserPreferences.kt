/*
 * Stores and reads user profile fields in key-value preferences through the Preferences base
 * class, and hands out one shared instance. Callers use the companion getInstance, which forwards
 * to a double-checked lock in InstanceHolder. saveUser writes a UserInfoBean's fields, and the
 * read-only properties read them back, giving null or 0 when a key is absent.
 */
package com.eldatia.lite

import android.content.Context
import com.eldatia.lite.bean.UserInfoBean
import prefs.Preferences

class UserPreferences(context: Context) : Preferences(context) {
    object InstanceHolder {
        /**
         * 获取单例
         */
        @JvmStatic
        fun getInstance(context: Context): UserPreferences {
            // The outer check skips the lock once the instance exists, and the inner check stops
            // two threads that both passed the first check from each building one; only the first
            // context passed is used.
            if (instance == null) {
                synchronized(UserPreferences::class) {
                    if (instance == null) {
                        instance = UserPreferences(context)
                    }
                }
            }
            return instance!!
        }
    }

    val token: String?
        get() = getString("token", null)

    val nickname: String?
        get() = getString("nickname", null)

    val head: String?
        get() = getString("head", null)

    // "id" and "userID" are separate keys.
    val id: Long
        get() = pref.getLong("id", 0)

    val userId: Long
        get() = pref.getLong("userID", 0)

    val balance: Int
        get() = getInt("balance", 0)

    fun saveUser(bean: UserInfoBean) {
        // 用户标识
        val editor = pref.edit()
        // Each Long goes through its own editor and apply, so the two keys are committed as
        // separate writes.
        editor.putLong("id", bean.id)
        editor.apply()
        val editor1 = pref.edit()
        editor1.putLong("userID", bean.userId)
        editor1.apply()
        // 头像
        putString("head", bean.profilePhoto)
        // 昵称
        putString("nickname", bean.nickName)
        // 余额
        setBalance(bean.balance)
        // 年龄
        putInt(bean.age, "age")
        // 性别
        putInt(bean.gender, "gender")
        // 是否首次购买
        putInt(bean.firstBuy, "firstBuy")
        // level
        putInt(bean.leve, "level")
        // growth
        putInt(bean.growth, "growth")
        // Nullable fields are written only when present, so a null here leaves any value saved
        // earlier under that key unchanged.
        if (bean.email != null) {
            // 邮箱
            putString("email", bean.email)
        }
        val vipStatus = bean.vipStatus
        if (vipStatus != null) {
            // VIP状态
            putInt(vipStatus.toInt(), "vipStatus")
        }
        val vipExpiryDate = bean.vipExpiryDate
        if (vipExpiryDate != null) {
            putString("vipExpiryDate", vipExpiryDate)
        }
    }

    fun setBalance(balance: Int) {
        putInt(balance, "balance")
    }

    companion object {
        /**
         * context!! throws NullPointerException on a null context, even when the instance already
         * exists.
         */
        @JvmStatic
        fun getInstance(context: Context?): UserPreferences = InstanceHolder.getInstance(context!!)

        @Volatile
        @JvmField
        var instance: UserPreferences? = null

        @JvmField
        var storeVersion: Int = 1

        @JvmField
        var storeDialogFirstBuy: Boolean = true
    }
}
