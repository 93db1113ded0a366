/*
 * Wraps composable content in the app's theme. The dark flag comes from the platform configuration
 * unless the caller passes one. The same flag sets the status-bar appearance, seeds ThemeValues
 * and chooses which Material color scheme is used.
 */
package com.main.iptv.base.theme

import android.os.Build

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.setWindowLightStatusBar

import unnamed.themeTypography

@Composable
fun AppTheme(
    darkTheme: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        LocalConfiguration.current.isNightModeActive
    } else isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val activity = context.findActivity()

    // The constant key runs this effect once, when the theme enters composition. A later change to
    // darkTheme does not run it again.
    LaunchedEffect(null) {
        activity.setWindowLightStatusBar(darkTheme)
    }

    ThemeValues.InitTheme(darkTheme) {
        MaterialTheme(
            colorScheme = if (darkTheme) themeDarkColorPalette else themeLightColorPalette,
            typography = themeTypography(),
            content = content
        )
    }
}
