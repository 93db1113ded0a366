/*
 * Switches the status-bar icon style to match the theme. A dark theme clears the light-status-bar
 * appearance so the icons draw light, and a light theme sets it so they draw dark.
 */
package com.main.iptv.base.compose_utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsetsController

fun Activity.setWindowLightStatusBar(darkTheme: Boolean) {
    // On API 30 and above the mask argument limits the change to the light-status-bar bit.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val controller = window.insetsController
        if (darkTheme) {
            controller?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            controller?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
    }

    // The legacy flag is updated on every API level. It ORs the bit in or masks it out with inv(),
    // and leaves the other flags unchanged.
    var flags = window.decorView.systemUiVisibility
    flags = if (!darkTheme) {
        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    window.decorView.systemUiVisibility = flags
}
