/*
 * Supplies a fixed 250 ms Float tween for a Boolean transition, shorter than the 350 ms item spec;
 * the segment direction does not change it.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object ItemLongPressHandlerItemTransitionBack {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        return tween(
            durationMillis = 250
        )
    }
}
