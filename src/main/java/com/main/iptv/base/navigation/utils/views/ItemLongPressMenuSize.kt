/*
 * Supplies a fixed 360 ms Float tween with ScreenContentWrapperCubic easing and no delay; the
 * segment is ignored, so both directions of the Boolean transition share it.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object ItemLongPressMenuSize {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        return tween(
            durationMillis = 360,
            delayMillis = 0,
            easing = ScreenContentWrapperCubic
        )
    }
}
