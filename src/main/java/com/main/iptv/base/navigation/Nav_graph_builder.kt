/*
 * Registers an animated Compose navigation destination with one shared horizontal slide-and-fade
 * scheme. Going forward, the new screen slides in from the right while the covered one slides off
 * to the left, and popping reverses both directions. Enter animations use the forward duration and
 * exit animations use the backward one.
 */
package com.main.iptv.base.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import com.google.accompanist.navigation.animation.composable

/**
 * This easing starts slowly and decelerates at the end. Only the forward enter and the pop exit
 * use it; the other two transitions keep tween's default easing.
 */
private val cubicBezier = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)

/**
 * Durations are in milliseconds. Entering fades run 100 ms shorter than their slide, so with the
 * default 300 the fade ends at 200 ms while the slide keeps moving.
 */
fun NavGraphBuilder.appDestination(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    forwardTimeNavigation: Int = 300,
    backwardTimeNavigation: Int = 250,
    content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit
){
    // Slide offsets are a fixed 300 pixels, not a fraction of the width the lambda receives, so
    // each screen starts or ends only partway off-screen.
    composable(
        route = route,
        arguments = arguments,
        enterTransition = {
            slideInHorizontally(
                tween(
                    durationMillis = forwardTimeNavigation,
                    delayMillis = 0,
                    easing = cubicBezier
                ),
                initialOffsetX = { 300 }
            ) + fadeIn(
                tween(forwardTimeNavigation - 100)
            )
        },
        exitTransition = {
            slideOutHorizontally(
                animationSpec = tween(
                    durationMillis = backwardTimeNavigation,
                ),
                targetOffsetX = { -300 }
            ) + fadeOut(
                tween(backwardTimeNavigation)
            )
        },
        popEnterTransition = {
            slideInHorizontally(
                animationSpec = tween(
                    durationMillis = forwardTimeNavigation,
                ),
                initialOffsetX = { -300 }
            ) + fadeIn(
                tween(forwardTimeNavigation - 100)
            )
        },
        popExitTransition = {
            slideOutHorizontally(
                animationSpec = tween(
                    durationMillis = backwardTimeNavigation,
                    easing = cubicBezier
                ),
                targetOffsetX = { 300 }
            ) + fadeOut(
                tween(backwardTimeNavigation)
            )
        },
        content = content
    )
}
