/*
 * Draws a fixed-height rounded button face: a Box filled with the background colour and holding
 * one centred Text label. Colours default to the theme's accent and text colours. No click
 * handling is attached, so callers supply it through modifier, which is applied ahead of the
 * height, background and padding.
 */
package com.main.iptv.ui.share_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.theme.ThemeValues

@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color = ThemeValues.colors.accentColor,
    textColor: Color = ThemeValues.colors.textColor,
    title: String,
    fontSize: TextUnit = 16.sp,
    height: Dp = 54.dp,
    fontWeight: FontWeight = FontWeight.Medium
) {
    // The rounded background is drawn before the padding, so the 21 dp horizontal inset narrows
    // only the text area and not the coloured shape.
    Box(
        modifier = modifier
            .height(height)
            .background(backgroundColor, RoundedCornerShape(16.dp))
            .padding(horizontal = 21.dp)
    ) {
        // The label is centred both ways in the Box, and its line height stays 24 sp whatever
        // fontSize is passed.
        Text(
            title, modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                letterSpacing = 0.15f.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }
}
