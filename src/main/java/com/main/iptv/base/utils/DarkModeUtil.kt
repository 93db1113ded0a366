/*
 * Keeps the user's light or dark choice in private shared preferences and applies it through
 * AppCompatDelegate. The stored int means 0 follow the system, 1 light, 2 dark, and an unset value
 * reads as 2. changeTheme flips the stored choice and applies it, isDark answers from the stored
 * choice, and checkSysTheme reapplies it when the current configuration disagrees.
 */
package com.main.iptv.base.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import org.koin.core.annotation.Single

/**
 * Koin builds this single eagerly when the container starts.
 */
@Single(createdAtStart = true)
class DarkModeUtil(
    val context: Context,
) {
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(DARK_MODE, Context.MODE_PRIVATE)

    private fun saveSysTheme(getValue: Int) {
        sharedPreferences.edit().putInt(DARK_MODE, getValue).apply()
    }

    fun changeTheme() {

        // A stored 0 is not applied here; the first toggle from it only pins the system's current
        // look, so nothing visibly changes.
        when (sharedPreferences.getInt(DARK_MODE, 2)) {

            0 -> {
                // Store the mode that matches the current system setting
                saveSysTheme(if (!isDarkModeOn(context)) 1 else 2)
            }

            1 -> {
                // Switch to dark mode
                saveSysTheme(2)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            2 -> {
                // Switch to light mode
                saveSysTheme(1)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

        }
    }

    /**
     * Values other than 0, 1 or 2 fall back to the current configuration, the same as 0.
     */
    fun isDark() = when (sharedPreferences.getInt(DARK_MODE, 2)) {
        0 -> {
            isDarkModeOn(context)
        }

        1 -> {
            false
        }

        2 -> {
            true
        }

        else -> isDarkModeOn(context)
    }

    fun checkSysTheme() {
        when (sharedPreferences.getInt(DARK_MODE, 2)) {

            0 -> {
                Log.d(TAG, "DARK_MODE value is 0")
            }

            1 -> {
                Log.d(TAG, "DARK_MODE value is 1")
                // setDefaultNightMode is called only on a mismatch, e.g. a stored 1 while the
                // configuration is dark.
                if (isDarkModeOn(context)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }

            2 -> {
                Log.d(TAG, "DARK_MODE value is 2")
                if (!isDarkModeOn(context)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }

        }
    }

    private fun isDarkModeOn(context: Context): Boolean {
        // Masks the night bits out of uiMode and compares them with UI_MODE_NIGHT_YES.
        return context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES
    }

    companion object {

        const val DARK_MODE = "dark_mode"
        const val TAG = "DarkModeUtil"
    }
}
