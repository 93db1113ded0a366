/*
 * Shows the title of the current play item from PlayerViewModel as one centered line, cut with an
 * ellipsis when too long.
 */
package com.main.iptv.player.ui.share_ui_elements

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.ui.localPlayerViewModel
import com.main.iptv.player.ui.PlayerViewModel

@Composable
fun TitleView(modifier: Modifier = Modifier, model: PlayerViewModel = localPlayerViewModel.current) {
    // remember keeps one flow across recompositions, so collection is not restarted on each one;
    // the value stays null until the flow first emits.
    val playItem = remember { model.currentPlayItemFlow() }.collectAsState(initial = null)
    // Before the first emission, or when there is no current item, this shows an empty string.
    Text(playItem.value?.tile ?: "", modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = ThemeValues.colors.textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            letterSpacing = 0.15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
    )
}
