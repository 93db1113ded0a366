/*
 * Supplies a Dp tween with the same timing as ItemLongPressMenuSize: 360 ms with
 * ScreenContentWrapperCubic easing and no delay, whatever the direction of the Boolean segment.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object ItemLongPressMenuTransitionY {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> {
        return tween(
            durationMillis = 360,
            delayMillis = 0,
            easing = ScreenContentWrapperCubic
        )

    }
}
