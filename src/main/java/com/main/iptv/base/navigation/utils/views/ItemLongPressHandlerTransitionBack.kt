/*
 * Chooses a Float tween from the direction of a Boolean transition; both branches use
 * CustomEasing2, taking 500 ms from false to true and 350 ms otherwise.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object ItemLongPressHandlerTransitionBack {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        // Only a segment whose initial state is false and target is true gets 500 ms; any other
        // pair, such as true to false, gets 350 ms.
        return if (with(segment) { false isTransitioningTo true }) tween(
            durationMillis = 500,
            delayMillis = 0,
            easing = CustomEasing2
        )
        else tween(durationMillis = 350, delayMillis = 0, easing = CustomEasing2)
    }
}
