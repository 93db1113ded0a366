/*
 * Chooses a Dp tween from the direction of a Boolean transition, with the same timing as
 * ItemLongPressHandlerTransitionMenuSize: from false to true, a 120 ms delay, then 280 ms with
 * CustomEasing1; otherwise 150 ms with no delay and the default easing.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object ItemLongPressHandlerTransitionMenuY {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> {
        return if (with(segment) { false isTransitioningTo true }) tween(
            durationMillis = 280,
            delayMillis = 120,
            easing = CustomEasing1
        )
        else tween(durationMillis = 150, delayMillis = 0)
    }
}
