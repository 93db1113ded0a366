/*
 * Chooses a Float tween from the direction of a Boolean transition: from false to true it waits
 * 120 ms and then runs 280 ms with CustomEasing1, ending at 400 ms; otherwise it runs 150 ms with
 * the default easing.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object ItemLongPressHandlerTransitionMenuSize {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        return if (with(segment) { false isTransitioningTo true }) tween(
            durationMillis = 280,
            delayMillis = 120,
            easing = CustomEasing1
        )
        else tween(durationMillis = 150, delayMillis = 0)
    }
}
