/*
 * Stores one typed value under a fixed key in SharedPreferences and exposes changes to that key as
 * a Flow. Subclasses supply the key and default, so T must be a type that getPrefs and savePrefs
 * accept.
 */
package com.main.iptv.base.app_properties

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion

abstract class SharePrefProperty<T : Any>(
    private val sharedPreferences: SharedPreferences
) {

    private var currentValue: T = defaultValue
    abstract val defaultValue: T

    abstract val key: String

    fun get(): T {
        return getPrefs(sharedPreferences, key, defaultValue)  as T
    }

    fun set(value: T) {
        savePrefs(sharedPreferences, key, value)
    }

    fun getStateFlow(): Flow<T> {
        val stateFlow: MutableStateFlow<T> = MutableStateFlow(get()) as MutableStateFlow<T>
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (key == this.key) {
                val newValue = get()
                stateFlow . value = newValue
                currentValue = newValue
            }
        }
        // The listener is registered as soon as getStateFlow is called, not when collection
        // starts, and each call adds its own listener.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // A StateFlow never completes by itself, so this removal runs only when the collector is
        // cancelled or fails.
        return stateFlow.onCompletion {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
