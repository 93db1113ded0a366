/*
 * Wraps content in a Box that is flipped horizontally when the layout direction is right-to-left,
 * so everything drawn inside, text included, appears mirrored. Left-to-right leaves it unchanged.
 */
package com.main.iptv.base.compose_ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun DirectionalContent(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val layoutDirection = LocalLayoutDirection.current

    Box(
        modifier = modifier.graphicsLayer {
            // Mirror horizontally for right-to-left layouts
            scaleX = when (layoutDirection) {
                // graphicsLayer scales about the layer's centre by default, so -1 mirrors the
                // drawing in place without moving its bounds.
                LayoutDirection.Ltr -> 1f
                else -> -1f
            }
        }
    ) {
        content()
    }
}
