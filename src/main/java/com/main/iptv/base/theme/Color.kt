/*
 * Defines the two Material color schemes and the two app-specific ThemeColor palettes, one for
 * light mode and one for dark mode. The app theme picks a matching pair of them from a single
 * dark-mode flag.
 */
package com.main.iptv.base.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * The surface is transparent, so Material components that paint the scheme's surface color draw no
 * fill over what lies beneath them. Every other slot keeps the library's dark defaults.
 */
val themeDarkColorPalette = darkColorScheme(
    surface = Color.Transparent,
)

val themeLightColorPalette = lightColorScheme(
    surface = Color.Transparent,
)

/**
 * Named arguments make the order here independent of the constructor's parameter order. Each
 * palette must still supply all eighteen colors, because ThemeColor declares no defaults.
 */
val lightColors = ThemeColor(
    textColor = Color(0xFF161720),
    secondaryTextColor = Color(0xFF252730),
    backgroundColor = Color(0xFFF0F0F0),
    dialogBackgroundColor = Color(0xFFFFFFFF),
    onBackgroundColor = Color(0xFFFFFFFF),
    onBackgroundColor2 = Color(0xFFFFFFFF),
    accentColor = Color(0xFFC6E353),
    accentBackground = Color(0xFFFFFFFF),
    hintColor = Color(0xFF9B9DB0),
    hintColor2 = Color(0xFFC7C7CA),
    hintColor3 = Color(0xFFC3C4D0),
    hintColor4 = Color(0xFF333444),
    errorColor = Color(0xFFFF4B4B),
    lineColor = Color(0xFFC7C7CA),
    itemImageBack = Color(0xFFECEDF0),
    prescreenItemBack = Color(0xFFFFFFFF),
    primary500Color = Color(0xFFC7C7CA),
    graySuitColor = Color(0xFFCAC5CD),
)

/**
 * hintColor, errorColor and graySuitColor hold the same values as in lightColors, so they do not
 * change when the mode switches.
 */
val darkColors = ThemeColor(
    textColor = Color(0xFFFFFFFF),
    secondaryTextColor = Color(0xFF252730),
    backgroundColor = Color(0xFF161720),
    dialogBackgroundColor = Color(0xFF333444),
    onBackgroundColor = Color(0xFF252730),
    onBackgroundColor2 = Color(0xFF333444),
    accentColor = Color(0xFFD0F14D),
    accentBackground = Color(0xFF252730),
    hintColor = Color(0xFF9B9DB0),
    hintColor2 = Color(0xFF52556D),
    hintColor3 = Color(0xFF757891),
    hintColor4 = Color(0xFFC3C4D0),
    lineColor = Color(0xFF252730),
    errorColor = Color(0xFFFF4B4B),
    itemImageBack = Color(0xFF333444),
    prescreenItemBack = Color(0xFF252730),
    primary500Color = Color(0xFF52556D),
    graySuitColor = Color(0xFFCAC5CD),
)
