/*
 * Holds a pair of icon and text colours for the checked and unchecked states, and returns the pair
 * that matches a given state.
 */
package com.main.iptv.ui.share_ui

import androidx.compose.ui.graphics.Color

data class ItemColors(
    val selectedIconColor: Color = Color.Black,
    val selectedTextColor: Color = Color.Black,
    val unselectedIconColor: Color = Color.White,
    val unselectedTextColor: Color = Color.White,
){

    /**
     * Passing true returns the selected colour and false returns the unselected one; the defaults
     * are black when selected and white otherwise.
     */
    fun getTextColor(isChecked: Boolean) = if (isChecked) selectedTextColor else unselectedTextColor

    fun getIconColor(isChecked: Boolean) = if (isChecked) selectedIconColor else unselectedIconColor

}
