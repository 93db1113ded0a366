/*
 * Draws a full-width top bar with an optional leading icon, a centered one-line title and an
 * optional trailing icon. Its height comes from heightWithStatusBarHeight(56.dp), and its content
 * is pushed down by getSystemStatusBarHeightDp(). A thin bottom divider is painted by layering two
 * backgrounds. Both icon slots are fixed boxes kept even when empty, and tapping an icon calls its
 * matching callback.
 */
package com.main.iptv.ui.share_ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.compose_ui.DirectionalContent
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.compose_utils.heightWithStatusBarHeight
import com.main.iptv.base.compose_utils.getSystemStatusBarHeightDp
import com.main.iptv.base.theme.ThemeValues

/**
 * Every parameter has a default, so callers can omit any slot: a null icon leaves its box empty
 * and the callbacks default to no-ops.
 */
@Composable
fun Toolbar(
    title: String = "",
    @DrawableRes startIcon: Int ? = null,
    startIconOnClick: ()->Unit = {},
    @DrawableRes endIcon: Int? = null,
    endIconOnClick: ()->Unit = {}
) {
    // Modifier order matters here. The first background fills the whole bar, then padding(bottom =
    // 1.dp) shrinks the area for the second background, leaving a 1dp strip of onBackgroundColor2
    // as a bottom line. The top padding comes after both backgrounds, so they still cover the
    // status bar area while the icons and title sit below it.
    Row(
        modifier = Modifier.fillMaxWidth()
            .heightWithStatusBarHeight(56.dp)
            .background(ThemeValues.colors.onBackgroundColor2)
            .padding(bottom = 1.dp)
            .background(ThemeValues.colors.onBackgroundColor)
            .padding(horizontal = 10.dp)
            .padding(top = getSystemStatusBarHeightDp()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box is laid out even without an icon, so the equal 48dp boxes on each side keep the
        // title centered.
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            startIcon?.let {
                // Only the start icon is wrapped in DirectionalContent; the end icon is not.
                DirectionalContent {
                    // ContentScale.None draws the drawable at its own size within the 24dp bounds
                    // without scaling, and the tint recolors it to the theme text color.
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.padding(1.dp)
                            .width(24.dp)
                            .height(24.dp)
                            .viewClick {
                                startIconOnClick()
                            },
                        contentScale = ContentScale.None,
                        colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
                    )
                }
            }
        }
        // weight(1f) gives the title all the width left after the two 48dp boxes, and a long title
        // is cut to one line with an ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                letterSpacing = 0.15.sp,
                lineHeight = 24.sp,
            )
        )
        // Matches the start slot in size so the title's space stays symmetric.
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            endIcon?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.padding(1.dp)
                        .width(24.dp)
                        .height(24.dp)
                        .viewClick {
                            endIconOnClick()
                        },
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
                )
            }
        }
    }
}
