/*
 * Draws a top bar whose row extends under the system status bar, with a centered single-line title
 * between two fixed 48dp icon slots. Each icon is an optional drawable resource id, tinted with
 * the theme text color, and its tap goes to its own callback through viewClick. Only the start
 * icon is wrapped in DirectionalContent.
 */
package com.main.iptv.base.compose_ui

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

import com.main.iptv.base.compose_utils.heightWithStatusBarHeight
import com.main.iptv.base.compose_utils.getSystemStatusBarHeightDp
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues

/**
 * A null icon leaves its slot empty, and the click callbacks default to no-ops.
 */
@Composable
fun Toolbar(
    title: String = "",
    startIcon: Int? = null,
    startIconOnClick: () -> Unit = {},
    endIcon: Int? = null,
    endIconOnClick: () -> Unit = {},
) {
    // The 10dp horizontal padding comes after the inner background, so the fill still reaches both
    // screen edges.
    Row(
        // The 1.dp bottom strip of onBackgroundColor2 acts as a divider; content sits below the status bar.
        modifier = Modifier
            .fillMaxWidth()
            .heightWithStatusBarHeight(56.dp)
            .background(ThemeValues.colors.onBackgroundColor2)
            .padding(bottom = 1.dp)
            .background(ThemeValues.colors.onBackgroundColor)
            .padding(horizontal = 10.dp)
            .padding(top = getSystemStatusBarHeightDp()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The slot keeps its 48dp size even with no icon, so together with the end slot the title
        // stays centered on the bar.
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center
        ){
            startIcon?.let{
                DirectionalContent{
                    // The click target is only the 24dp image plus its 1dp padding, not the whole
                    // 48dp box. ContentScale.None draws the drawable at its own size instead of
                    // scaling it to 24dp.
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.padding(1.dp).width(24.dp).height(24.dp).viewClick { startIconOnClick() },
                        contentScale = ContentScale.None,
                        colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
                    )
                }
            }
        }
        // weight(1f) gives the title all width left after the two 48dp slots, and a title that is
        // too long is cut to one line with an ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.15.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center
        ) {
            // The end slot matches the start slot but is not wrapped in DirectionalContent.
            endIcon?.let{
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.padding(1.dp).width(24.dp).height(24.dp).viewClick { endIconOnClick() },
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
                )
            }
        }

    }
}
