/*
 * Holds fixed Compose dimensions and corner shapes shared by buttons, text fields, cards and
 * dialogs, so their sizes stay consistent.
 */
package com.main.iptv.base.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object ThemeSize {

    val buttonHeight = 54.dp

    val buttonShape = RoundedCornerShape(16.dp)

    val editTextSize = 56.dp

    val editTextShape = RoundedCornerShape(16.dp)

    val cardShape = RoundedCornerShape(22.dp)

    val dialogMaxSize = 310.dp

}
