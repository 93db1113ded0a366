/*
 * Shows the subscription-terms label in the theme hint color, underlined by a line drawn along its
 * bottom edge, and opens the terms page on the web observer screen when tapped.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigateToWeb
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.base.theme.ThemeValues

@Composable
fun SubTermsText(modifier: Modifier = Modifier) {
    // Read during composition so the draw lambda uses the same color as the text.
    val color = ThemeValues.colors.hintColor
    Text(
        modifier = modifier
            .viewClick {
                NavNames.WEB_OBSERVER_SCREEN.navigateToWeb(WebType.TERMS)
            }
            .drawBehind {
                // One dp in pixels: at density 2.5 the stroke is 2.5px wide.
                val strokeWidth = 1 * density
                // Placing the stroke's center half its width above the bottom keeps it inside the
                // bounds, so a 40px height with a 2.5px stroke gives y 38.75 and a line covering
                // 37.5 to 40.
                val y = size.height - strokeWidth / 2

                drawLine(
                    color = color,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth
                )
            },
        text = stringResource(id = R.string.subscription_terms),
        style = TextStyle(
            color = ThemeValues.colors.hintColor,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            letterSpacing = 0.4.sp,
            lineHeight = 16.sp
        )
    )
}
