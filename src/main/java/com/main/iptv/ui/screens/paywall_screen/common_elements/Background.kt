/*
 * Draws the paywall's full-screen backdrop. The premium image, stretched to full width, sits at
 * the top. A 300dp gradient over its bottom edge fades from transparent to the theme background
 * color, which blends the image into the screen below. The top-start Column keeps this at the top,
 * and the space under it is left for the background color.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.main.iptv.R
import com.main.iptv.base.theme.ThemeValues

@Composable
fun PremBackground() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Image(
                painter = painterResource(R.drawable.img_prem_back),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                ThemeValues.colors.backgroundColor.copy(alpha = 0f),
                                ThemeValues.colors.backgroundColor.copy(alpha = 0.4f),
                                ThemeValues.colors.backgroundColor.copy(alpha = 0.8f),
                                ThemeValues.colors.backgroundColor,
                            )
                        )
                    )
            )
        }
    }
}
