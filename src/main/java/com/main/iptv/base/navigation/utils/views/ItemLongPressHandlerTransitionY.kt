/*
 * Chooses a Float tween from the direction of a Boolean transition; both branches use
 * CustomEasing2, taking 400 ms from false to true and 350 ms in any other direction.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object ItemLongPressHandlerTransitionY {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        return if (with(segment) { false isTransitioningTo true }) tween(
            durationMillis = 400,
            delayMillis = 0,
            easing = CustomEasing2
        )
        else tween(durationMillis = 350, delayMillis = 0, easing = CustomEasing2)
    }
}
