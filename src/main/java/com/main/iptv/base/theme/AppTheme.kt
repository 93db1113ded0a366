/*
 * Persists and toggles the app's night mode in a private preferences file, storing an
 * AppCompatDelegate night-mode constant under one key. changeTheme reads that value. Zero, meaning
 * nothing stored yet, only records the current system mode without applying anything. A stored
 * light or dark value is flipped, saved and applied through setDefaultNightMode. The first call
 * therefore only seeds the state, and the second call makes the first visible switch.
 */
package com.main.iptv.base.theme

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

import org.koin.core.annotation.Single

@Single
class AppTheme(private val context: Context) {

    private var sharedPreferences: SharedPreferences =
        context.getSharedPreferences("DarkMode", MODE_PRIVATE)

    private fun saveSysTheme(themeId: Int) {
        sharedPreferences.edit().putInt("isDarkM", themeId).apply()
    }

    fun changeTheme() {
        // Any stored value other than 0, MODE_NIGHT_NO (1) or MODE_NIGHT_YES (2) matches no
        // branch, so nothing changes.
        when (sharedPreferences.getInt("isDarkM", 0)) {
            // No mode stored yet: only record the current system mode
            0 -> if (!context.isDarkModeOn()) {
                saveSysTheme(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                saveSysTheme(AppCompatDelegate.MODE_NIGHT_YES)
            }

            AppCompatDelegate.MODE_NIGHT_NO -> {
                // 2 is MODE_NIGHT_YES, so the saved value always matches the mode applied on the
                // next line.
                saveSysTheme(2)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            AppCompatDelegate.MODE_NIGHT_YES -> {
                saveSysTheme(1)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    private fun Context.isDarkModeOn(): Boolean {
        // Masks uiMode down to its night bits before comparing, because uiMode also carries the
        // device type.
        return resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
