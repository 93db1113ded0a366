/*
 * Chooses a Float tween from the direction of a Boolean transition: from false to true it waits
 * 120 ms and then runs 220 ms, ending at 340 ms; in any other direction it runs 150 ms with no
 * delay.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object ItemLongPressHandlerTransitionMenuAlpha {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        return if (with(segment) { false isTransitioningTo true }) tween(
            durationMillis = 220,
            delayMillis = 120
        )
        else tween(durationMillis = 150, delayMillis = 0)
    }
}
