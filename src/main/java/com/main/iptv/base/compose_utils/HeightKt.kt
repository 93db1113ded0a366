/*
 * Builds height modifiers and reads inset sizes from the system-bar window insets. A requested
 * height grows by the top inset (status bar) or the bottom inset (navigation bar), so content can
 * extend under those bars.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp

/**
 * composed is needed because reading WindowInsets requires a composition. For example, 56.dp with
 * a 24.dp top inset gives 80.dp.
 */
fun Modifier.heightWithStatusBarHeight(height: Dp): Modifier = composed {
    val statusBarHeight = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    this then Modifier.height(height + statusBarHeight)
}

fun Modifier.heightWithBottomBarHeight(height: Dp): Modifier = composed {
    val bottomBarHeight = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
    this then Modifier.height(height + bottomBarHeight)
}

@Composable
fun getSystemStatusBarHeightDp() = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()

@Composable
fun getSystemBottomNavigationHeightDp() = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
