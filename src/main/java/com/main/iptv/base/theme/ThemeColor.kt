/*
 * Holds one palette of app colors as Compose snapshot state, so composables that read a color
 * recompose when it is reassigned. Callers outside the module can read the colors but cannot
 * change them. copy snapshots the current values into a new, independent instance.
 */
package com.main.iptv.base.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * All parameters are required and positional, so callers that pass them without names must follow
 * this exact order.
 */
class ThemeColor(
    textColor: Color,
    secondaryTextColor: Color,
    backgroundColor: Color,
    accentBackground: Color,
    onBackgroundColor: Color,
    onBackgroundColor2: Color,
    accentColor: Color,
    hintColor: Color,
    errorColor: Color,
    lineColor: Color,
    hintColor2: Color,
    dialogBackgroundColor: Color,
    itemImageBack: Color,
    prescreenItemBack: Color,
    hintColor3: Color,
    hintColor4: Color,
    primary500Color: Color,
    graySuitColor: Color
) {
    /**
     * Each property gets its own mutableStateOf holder. Assigning one color recomposes only the
     * readers of that color.
     */
    var textColor by mutableStateOf(textColor)
        internal set
    var secondaryTextColor by mutableStateOf(secondaryTextColor)
        internal set
    var backgroundColor by mutableStateOf(backgroundColor)
        internal set
    /**
     * The property name differs from its constructor parameter, accentBackground, so named
     * arguments must use the parameter's spelling.
     */
    var accentBackgroundColor by mutableStateOf(accentBackground)
        internal set
    var onBackgroundColor by mutableStateOf(onBackgroundColor)
        internal set
    var onBackgroundColor2 by mutableStateOf(onBackgroundColor2)
        internal set
    var accentColor by mutableStateOf(accentColor)
        internal set
    var hintColor by mutableStateOf(hintColor)
        internal set
    var errorColor by mutableStateOf(errorColor)
        internal set
    var lineColor by mutableStateOf(lineColor)
        internal set
    var hintColor2 by mutableStateOf(hintColor2)
        internal set
    var hintColor3 by mutableStateOf(hintColor3)
        internal set
    var hintColor4 by mutableStateOf(hintColor4)
        internal set
    var dialogBackgroundColor by mutableStateOf(dialogBackgroundColor)
        internal set
    var itemImageBack by mutableStateOf(itemImageBack)
        internal set
    var prescreenItemBack by mutableStateOf(prescreenItemBack)
        internal set
    var primary500Color by mutableStateOf(primary500Color)
        internal set
    var graySuitColor by mutableStateOf(graySuitColor)
        internal set

    /**
     * Arguments are passed by position and follow the constructor's order, not the order the
     * properties are declared in. For example, dialogBackgroundColor goes twelfth and hintColor3
     * goes fifteenth. Reordering either list would silently swap colors. The new instance gets
     * fresh state holders, so changes to one instance do not affect the other.
     */
    fun copy(): ThemeColor = ThemeColor(
        textColor,
        secondaryTextColor,
        backgroundColor,
        accentBackgroundColor,
        onBackgroundColor,
        onBackgroundColor2,
        accentColor,
        hintColor,
        errorColor,
        lineColor,
        hintColor2,
        dialogBackgroundColor,
        itemImageBack,
        prescreenItemBack,
        hintColor3,
        hintColor4,
        primary500Color,
        graySuitColor
    )
}
