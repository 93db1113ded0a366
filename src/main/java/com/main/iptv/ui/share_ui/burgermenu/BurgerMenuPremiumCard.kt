/*
 * Draws a tappable premium promotion card for the burger menu. The card is a 68dp-tall rounded box
 * with a green gradient that runs left to right from light to dark. An inner row uses the same
 * colours in reverse, so the 2dp gap between the two layers shows as a contrasting border. The row
 * holds a tinted diamond image and two single-line captions, and any tap on the card is passed to
 * onClick through viewClick.
 */
package com.main.iptv.ui.share_ui.burgermenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.R
import com.main.iptv.base.compose_utils.Spacer
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues

/**
 * onClick defaults to an empty lambda, so a caller that leaves it out still gets a card that
 * responds to taps but does nothing.
 */
@Composable
fun BurgerMenuPremiumCard(
    onClick: () -> Unit = {},
) {
    // The background is drawn before padding(2.dp), so the gradient fills the full box while the
    // padding shrinks the child, leaving the 2dp ring visible as a frame.
    Box(
        modifier = Modifier
            .height(68.dp)
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        Color(0xFFD0F14D),
                        Color(0xFF8EAF0A)
                    )
                ),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(2.dp)
            .viewClick {
                onClick.invoke()
            }
    ) {
        // The 14dp corner radius is the outer 16dp minus the 2dp inset, so the inner curve runs
        // evenly along the outer one.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF8EAF0A),
                            Color(0xFFD0F14D)
                        )
                    ),
                    shape = RoundedCornerShape(14.dp)
                )
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription marks the diamond as decorative for accessibility, and the
            // tint recolours it to the theme text colour.
            Image(
                painter = painterResource(R.drawable.img_diamond),
                contentDescription = null,
                colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
            )

            Spacer(10.dp)

            // weight(1f) gives the column the width left after the image and the 10dp spacer, so
            // long captions are ellipsized instead of pushing the row wider.
            Column(
                modifier = Modifier.fillMaxSize().weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Both captions are limited to one line with an ellipsis, so long translations are
                // cut short instead of wrapping inside the fixed 68dp height.
                Text(
                    text = stringResource(com.main.iptv.base.R.string.get_premium),
                    style = TextStyle(
                        color = ThemeValues.colors.secondaryTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight(600)
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // The second caption is lowercased with Kotlin's locale-invariant lowercase(), so
                // it reads as a continuation of the heading above it.
                Text(
                    text = stringResource(com.main.iptv.base.R.string.access_to_all_features).lowercase(),
                    style = TextStyle(
                        color = ThemeValues.colors.secondaryTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight(600)
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

    }

}
