/*
 * Shows or hides its content with a combined vertical slide, expand or shrink, fade and scale
 * animation run by AnimatedVisibility. Every part of the enter and exit transitions uses one tween
 * of durationMillis, so they all start and finish together, 250 ms by default.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
fun AnimateAppearance(
    visible: Boolean,
    durationMillis: Int = 250,
    content: @Composable () -> Unit,
) {
    // The slide lambdas return a 20-pixel offset, so entering content starts 20 px below and moves
    // up, and exiting content moves 20 px down. Fade and scale stop at 0.3 alpha and half size
    // rather than zero, while the vertical expand or shrink anchored at the top does the full
    // reveal or hide.
    AnimatedVisibility(
        enter =
            slideInVertically(animationSpec = tween(durationMillis)) { 20 } +
                    expandVertically(
                        animationSpec = tween(durationMillis),
                        expandFrom = Alignment.Top,
                    ) +
                    fadeIn(
                        animationSpec = tween(durationMillis),
                        initialAlpha = 0.3f
                    ) +
                    scaleIn(
                        animationSpec = tween(durationMillis),
                        initialScale = 0.5f
                    ),
        exit = slideOutVertically(animationSpec = tween(durationMillis)) { 20 } +
                shrinkVertically(
                    animationSpec = tween(durationMillis),
                    shrinkTowards = Alignment.Top,
                ) +
                fadeOut(
                    animationSpec = tween(durationMillis),
                    targetAlpha = 0.3f
                ) +
                scaleOut(
                    animationSpec = tween(durationMillis),
                    targetScale = 0.5f
                ),
        visible = visible,
    ) {
        // Stays composed while visible and while the exit animation is still running.
        content()
    }
}
