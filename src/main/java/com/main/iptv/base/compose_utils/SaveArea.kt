/*
 * Wraps content in a full-size transparent Box padded at the top and bottom by the system bar
 * insets, so content can stay clear of the status and navigation bars. Each side's padding is
 * turned off by its flag, and content is aligned to the top start.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SaveArea(
    applyBottomInset: Boolean = true,
    applyTopInset: Boolean = true,
    includeStart: Boolean = true,
    includeEnd: Boolean = true,
    content: @Composable () -> Unit
) {
    val insets = WindowInsets.systemBars
    // Converting the insets gives dp amounts, so a 24dp status bar becomes 24dp of top padding
    // when applyTopInset is true.
    val paddings = insets.asPaddingValues()
    val modifier = Modifier
        .fillMaxSize()
        .background(Color.Transparent)
        .padding(
            top = if (applyTopInset) paddings.calculateTopPadding() else 0.dp,
            bottom = if (applyBottomInset) paddings.calculateBottomPadding() else 0.dp
        )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
