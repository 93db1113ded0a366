/*
 * Gives the animation spec for a Dp that a Boolean transition animates, called as
 * ItemLongPressMenuSheetOffset(segment) through its invoke operator. The segment argument is never
 * read.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object ItemLongPressMenuSheetOffset {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> {
        // A direction-independent 360 ms ScreenContentWrapperCubic tween, matching
        // ItemLongPressMenuSize and ItemLongPressMenuTransitionY.
        return tween(
            durationMillis = 360,
            delayMillis = 0,
            easing = ScreenContentWrapperCubic
        )

    }
}
