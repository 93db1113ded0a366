/*
 * Describes how a paywall payment option is drawn. One immutable value groups nested settings for
 * the card background, badge, title, subtitle, price and checkbox icons. The companion's default()
 * fills every group from theme colors plus fixed sizes, so callers can start from it and swap
 * single groups with copy().
 */
package com.main.iptv.ui.screens.paywall_screen.unified.data

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.R
import com.main.iptv.base.theme.ThemeValues

data class PaymentButtonStyle(
    val background: Background,
    val badge: Badge,
    val title: Title,
    val subtitle: Subtitle,
    val price: Price,
    val checkbox: Checkbox
) {
    /**
     * Fill and outline settings for the card; default() gives an accent-colored 1 dp outline with
     * 12 dp rounded corners.
     */
    data class Background(
        val color:Color,
        val strokeColor:Color ,
        val strokeWidth: Dp,
        val cornerRadius: Dp
    )
    data class Badge(
        val textColor:Color,
        val fontSize: TextUnit,
        val backgroundColor:Color,
        val fontWeight: FontWeight
    )
    data class Title(
        val textColor:Color,
        val fontSize: TextUnit,
        val fontWeight: FontWeight
    )
    data class Subtitle(
        val textColor:Color,
        val fontSize: TextUnit,
        val fontWeight: FontWeight
    )
    data class Price(
        val textColor:Color,
        val fontSize: TextUnit,
        val fontWeight: FontWeight
    )
    /**
     * Both fields hold Android drawable resource ids, one for each selection state, rather than
     * colors or sizes.
     */
    data class Checkbox(
        val iconChecked: Int,
        val iconUnchecked: Int
    )

    companion object {
        @Composable
        fun default(): PaymentButtonStyle = PaymentButtonStyle(
            background = Background(
                color = ThemeValues.colors.accentBackgroundColor,
                strokeColor = ThemeValues.colors.accentColor,
                strokeWidth = 1.dp,
                cornerRadius = 12.dp,
            ),
            badge = Badge(
                textColor = ThemeValues.colors.secondaryTextColor,
                fontSize = 14.sp,
                backgroundColor = ThemeValues.colors.accentColor,
                fontWeight = FontWeight.Normal
            ),
            title = Title(
                textColor = ThemeValues.colors.textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            ),
            subtitle = Subtitle(
                textColor = ThemeValues.colors.hintColor3,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            ),
            price = Price(
                textColor = ThemeValues.colors.textColor,
                fontSize = 15.sp,
                fontWeight=FontWeight.SemiBold
            ),
            checkbox = Checkbox(
                iconChecked = R.drawable.ic_checkbox_checked,
                iconUnchecked = R.drawable.ic_checkbox_unchecked
            )
        )
    }
}
