/*
 * Builds the player's side drawer: a header with an icon, the source's title and a divider, then a
 * list picked by the kind of play source. DrawerSheet stacks DrawerSheetHeader above a full-width
 * box, and the box's content comes from the type of PlaySourceData passed in. Both composables
 * read colors from ThemeValues, so they follow the current theme.
 */
package com.main.iptv.player.ui.share_ui_elements.drawer

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel

@Composable
fun DrawerSheet(
    source: PlaySourceData,
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current
) {
    // The caller's modifier comes before background, so any padding the caller adds sits outside
    // the colored area.
    Column(
        modifier = modifier
            .background(ThemeValues.colors.onBackgroundColor)
    ) {
        DrawerSheetHeader(source)
        // TopStart alignment keeps a list smaller than the box pinned to the top-left corner.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Only IptvChannel and LocalMedia sources draw a list; any other subtype reaches the
            // empty else branch, so the drawer shows just the header.
            when (source) {
                is PlaySourceData.IptvChannel -> {
                    IptvChannelsList(source)
                }

                is PlaySourceData.LocalMedia -> {
                    LocalVideosList(source = source)
                }

                else -> {}
            }
        }
    }
}

@Composable
fun DrawerSheetHeader(
    source: PlaySourceData,
    model: PlayerViewModel = localPlayerViewModel.current,
    context: Context = LocalContext.current
) {
    // remember has no key, so the title is worked out once per composition of this header; a
    // different source passed to the same instance keeps the old title.
    val text = remember { source.title(context) }
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        DpPaddingV(16)
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DpPaddingH(16)
            // The null contentDescription keeps accessibility services from announcing the icon;
            // the tint follows the theme's text color.
            Image(
                modifier = Modifier
                    .size(27.dp),
                painter = painterResource(R.drawable.ic_channels),
                contentDescription = null,
                colorFilter = ColorFilter.tint(ThemeValues.colors.textColor),
            )
            DpPaddingH(6)
            Text(
                text = text,
                style = TextStyle(
                    fontSize = 18.sp,
                    lineHeight = 27.sp,
                    fontWeight = FontWeight(400),
                    color = ThemeValues.colors.textColor,
                    letterSpacing = 0.15.sp,
                )
            )
        }
        DpPaddingV(8)
        // This 1dp-tall filled box is the divider line, 8dp below the icon and title row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ThemeValues.colors.onBackgroundColor2)
        )
    }
}
