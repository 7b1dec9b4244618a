/*
 * Wraps one private SharedPreferences file of the running application behind typed getters,
 * saveValue, remove and clear. getValue chooses the typed read by the runtime type of the default
 * value, so the default decides which type is read, and each typed getter casts the result back.
 * saveValue chooses the editor put the same way, and every write goes through apply.
 */
package com.privotia.mall.basecore.helper

import android.content.Context
import android.content.SharedPreferences
import com.alrolix.baseutils.BaseApplication

/**
 * Description: SharedPreferences 辅助类
 */
object PreferHelper {
    private const val name = "_PreferHelper_"

    /**
     * Read at each use: the preferences of the application now running.
     */
    private val prefs: SharedPreferences
        get() = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun clear() {
        prefs.edit().clear().apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = getValue(key, defaultValue) as Boolean

    fun getFloat(key: String, defaultValue: Float = 0f) = getValue(key, defaultValue) as Float

    fun getInt(key: String, defaultValue: Int = 0) = getValue(key, defaultValue) as Int

    fun getLong(key: String, defaultValue: Long = 0) = getValue(key, defaultValue) as Long

    fun getString(key: String, defaultValue: String = "") = getValue(key, defaultValue) as String

    /**
     * Only Int, String, Long, Float and Boolean defaults are accepted; any other throws
     * IllegalArgumentException, and a key stored with a different type makes the SharedPreferences
     * getter throw ClassCastException.
     */
    fun getValue(key: String, defaultValue: Any): Any {
        return when (defaultValue) {
            is Int -> prefs.getInt(key, defaultValue)
            is String -> prefs.getString(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            else -> throw IllegalArgumentException("SharedPreferences")
        }!!
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun saveValue(key: String, value: Any) {
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is String -> putString(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else -> throw IllegalArgumentException("SharedPreferences")
            }
            // apply updates the in-memory values at once and writes to disk in the background,
            // reporting no result.
            apply()
        }
    }

}
