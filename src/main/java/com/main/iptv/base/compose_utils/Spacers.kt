/*
 * Composable helpers that read the system-bar insets as Dp values, turn them into spacers of that
 * height, and wrap content in a Box padded by a whole number of dp. The inset helpers and the
 * spacers read WindowInsets.systemBars on every call. DpPadding delegates to AppPadding, while
 * DpPaddingH and DpPaddingV build their own Box.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun StatusBarHeight(): Dp {
    // The top of the system-bar insets is where the status bar sits, so this is zero when no bar
    // overlaps the top edge.
    return WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
}

@Composable
fun BottomBarHeight(): Dp {
    return WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
}

@Composable
fun BottomSpacer() {
    // Gives a spacer as tall as the bottom system-bar inset, such as the navigation bar.
    Spacer(Modifier.height(WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()))
}

@Composable
fun SystemBarSpacer() {
    Spacer(Modifier.height(WindowInsets.systemBars.asPaddingValues().calculateTopPadding()))
}


@Composable
fun AppPadding(modifier: Modifier = Modifier, padding: Int = 16, content: @Composable () -> Unit) {
    Box(modifier = modifier.padding(padding.dp)) {
        content()
    }
}

@Composable
fun DpPadding(padding: Int, content: (@Composable () -> Unit)? = null) {
    AppPadding(padding = padding) {
        content?.invoke()
    }
}

@Composable
fun DpPaddingH(horizontal: Int, content: (@Composable () -> Unit)? = null) {
    // Only the left and right edges get padding; top and bottom stay at zero.
    androidx.compose.foundation.layout.Box(modifier = Modifier.padding(horizontal = horizontal.dp)) {
        content?.invoke()
    }

}

@Composable
fun DpPaddingV(vertical: Int, content: (@Composable () -> Unit)? = null) {
    androidx.compose.foundation.layout.Box(modifier = Modifier.padding(vertical = vertical.dp)) {
        content?.invoke()
    }
}
