/*
 * Shows an empty state for when there are no channels: a message and a rounded box whose label
 * opens the instruction screen when clicked. A column fills the caller-sized box. A weighted
 * spacer pushes the message and label down toward the bottom, above fixed spacing.
 */
package com.main.iptv.ui.share_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.theme.ThemeValues

@Composable
fun EmptyChannelListView(modifier: Modifier = Modifier) {
    // The caller's modifier sizes this box, and the column fills it, so those bounds decide where
    // the content lands.
    Box(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This is the only weighted child, so it takes all leftover height and pushes
            // everything below it toward the bottom.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                stringResource(id = R.string.there_is_no_channels_yet), style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 18.sp,
                    lineHeight = 27.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.15.sp,
                )
            )
            DpPaddingV(vertical = 8)
            // Modifier order matters here. The 64dp horizontal padding comes before the
            // background, so the fill is inset 64dp on each side. The padding after it insets the
            // label inside the fill. Of the fixed 54dp height, 18dp top and 18dp bottom padding
            // leave 18dp for the text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(horizontal = 64.dp)
                    .background(
                        ThemeValues.colors.onBackgroundColor,
                        RoundedCornerShape(size = 16.dp)
                    )
                    .padding(38.dp, 18.dp, 38.dp, 18.dp),
                contentAlignment = Alignment.Center
            ) {
                // The click handler sits on the label, so only the text area reacts, not the whole
                // rounded fill.
                Text(
                    stringResource(id = R.string.how_to_add_a_playlist),
                    modifier = Modifier.viewClick { NavNames.INSTRUCTION_SCREEN.navigate() },
                    style = TextStyle(
                        color = ThemeValues.colors.textColor,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center,
                        letterSpacing = 0.15.sp,
                    )
                )
            }
            // These two calls close the column, so they set how far the content sits above the
            // bottom edge.
            DpPaddingV(vertical = 70)
            BottomSpacer()
        }
    }

}
