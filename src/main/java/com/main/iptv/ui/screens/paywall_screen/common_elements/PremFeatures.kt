/*
 * Builds the paywall's premium-feature rows: PremFeature puts a theme-tinted icon beside one
 * string resource in a padded row, and PremFeatures is a constraint-aware container.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.theme.ThemeValues

/**
 * Gives only the caller's modifier to a BoxWithConstraints, whose content is the stored lambda_1
 * cast to a BoxWithConstraintsScope composable so it can read the box's constraints.
 */
@Composable
fun PremFeatures(
    modifier: Modifier = Modifier,
) = BoxWithConstraints(
    modifier = modifier,
    content = `ComposableSingletons$PremFeaturesKt`.lambda_1 as @Composable BoxWithConstraintsScope.() -> Unit
)

@Composable
fun PremFeature(
    modifier: Modifier = Modifier,
    iconRes: Int,
    textRes: Int
) {
    // The padding is chained after the caller's modifier, so it sits inside it, and because the
    // bottom is 0 stacked rows are spaced only by each row's 8dp top.
    Row(
        modifier = modifier.
            padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The padding comes before the size, so the icon draws at 24dp inside a 26dp slot, and the
        // null description marks it decorative.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(1.dp)
                .width(24.dp)
                .height(24.dp),
            colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
        )

        DpPaddingH(8)

        // Top alignment keeps the icon level with the first line when the text wraps, and the 21sp
        // line height is 1.5 times the 14sp font.
        Text(
            text = stringResource(id = textRes),
            style = TextStyle(
                color = ThemeValues.colors.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.15.sp,
                lineHeight = 21.sp
            )
        )
    }
}
