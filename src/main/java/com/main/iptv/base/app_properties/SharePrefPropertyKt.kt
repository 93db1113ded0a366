/*
 * Maps a value's runtime class to the matching typed SharedPreferences call, so Boolean, Int,
 * Long, Float and String properties share one storage path. Any other type throws
 * IllegalArgumentException.
 */
@file:JvmName("SharePrefPropertyKt")

package com.main.iptv.base.app_properties

import android.content.SharedPreferences

fun savePrefs(
    sharedPreferences: SharedPreferences,
    key : String,
    value : Any
){
    // For example, 3 matches Int and goes through putInt. apply updates memory at once and writes
    // to disk in the background, so a following get already sees the new value.
    when(value::class){
        Boolean::class -> sharedPreferences.edit().putBoolean(key, (value as? Boolean) ?: false).apply()
        Int::class -> sharedPreferences.edit().putInt(key, (value as? Int) ?: -1).apply()
        Long::class -> sharedPreferences.edit().putLong(key, (value as? Long) ?: -1L).apply()
        Float::class -> sharedPreferences.edit().putFloat(key, (value as? Float) ?: -1f).apply()
        String::class -> sharedPreferences.edit().putString(key, (value as? String) ?: "").apply()
        else -> throw IllegalArgumentException("Type of property is not supported")
    }
}

fun getPrefs(
    sharedPreferences: SharedPreferences,
    key : String,
    defaultValue: Any
) : Any {
    // The default's class picks the getter, so the entry must have been saved with that same type,
    // and a missing key yields the default. The !! turns a null from getString into a
    // NullPointerException.
    val prefs = when (defaultValue::class) {
        Boolean::class -> sharedPreferences.getBoolean(key, defaultValue as? Boolean ?: false)
        Int::class -> sharedPreferences.getInt(key, defaultValue as? Int ?: -1)
        Long::class -> sharedPreferences.getLong(key, defaultValue as? Long ?: -1L)
        Float::class -> sharedPreferences.getFloat(key, defaultValue as? Float ?: -1f)
        String::class -> sharedPreferences.getString(key, defaultValue as? String ?: "")
        else -> throw IllegalArgumentException("Type of property is not supported")
    }!!
    return prefs
}
