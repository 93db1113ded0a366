/*
 * Supplies the active color palette to Compose content: InitTheme picks the light or dark palette
 * and provides it through LocalColors, and colors reads it back anywhere below that call.
 */
package com.main.iptv.base.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

object ThemeValues {

    val colors: ThemeColor
        @Composable
        get() = LocalColors.current

    /**
     * Content composed outside InitTheme gets the light palette as the default.
     */
    internal val LocalColors: ProvidableCompositionLocal<ThemeColor> = staticCompositionLocalOf { lightColors }

    @Composable
    fun InitTheme(
        isDarkTheme: Boolean,
        content: @Composable () -> Unit,
    ) {
        // The palette is picked once per composition and kept as its own copy
        val colors = remember {
            (if (isDarkTheme) darkColors else lightColors).copy()
        }


        CompositionLocalProvider(LocalColors provides colors) {
            content()
        }
    }
}
