/*
 * Supplies the animation spec for a Color that animates across a Boolean transition: a fixed 350
 * ms tween, whatever the segment direction.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ItemLongPressHandlerColorTransition {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Color> {
        // The segment is ignored, so both directions use the same timing and the default easing.
        return tween(
            durationMillis = 350
        )
    }
}
