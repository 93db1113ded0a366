/*
 * Holds one dropdown entry: its icon and title resources, their colors, and the action run on
 * click.
 */
package com.main.iptv.ui.dialogs

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

class DropDownItem(
    @DrawableRes val iconRes: Int,
    val iconColor: Color,
    @StringRes val titleRes: Int,
    val textColor: Color,
    val onClick: () -> Unit,
)
