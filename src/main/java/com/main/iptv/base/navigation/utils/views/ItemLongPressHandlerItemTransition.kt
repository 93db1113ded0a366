/*
 * Supplies a fixed 350 ms tween for a Float that animates across a Boolean transition, the same in
 * both directions.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object ItemLongPressHandlerItemTransition {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        // The segment is unused, and the default easing applies.
        return tween(
            durationMillis = 350
        )
    }
}
