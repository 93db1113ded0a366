/*
 * Measures where the wrapped content sits in the window on every layout pass and, while show is
 * true, hands that measurement, the end callback, the menu and the content to the injected
 * AppNavigation so it can present the item. Meanwhile a blank box sized from the same measurement
 * holds the content's space.
 */
package com.main.iptv.base.navigation.utils.views

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.toSize

import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.navigation.utils.entities.LongPressData

import org.koin.compose.koinInject

@Composable
fun LongPressItem(
    show: Boolean,
    endAction: () -> Unit,
    menu: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val navigation = koinInject<AppNavigation>()
    val isLongClick = remember {
        mutableStateOf(false)
    }
    val longClickAnimate = updateTransition(isLongClick.value, label = "longClickAnimation")

    // Goes to 0.97 when isLongClick is true and back to 1 otherwise, over 220 ms with an easing
    // that starts slowly and speeds up at the end.
    val scaleBackDp by longClickAnimate.animateFloat(
        transitionSpec = { tween(220, easing = CubicBezierEasing(.92f, 0f, 1f, 1f)) },
        label = "scaleBack"
    ) { if (it) 0.97f else 1f }

    // Holds LongPressData.empty() until the first layout pass replaces it.
    val longPressData = remember {
        mutableStateOf(LongPressData.empty())
    }

    Box(
        modifier = Modifier
            .onGloballyPositioned { layoutCoordinates ->
                val layoutBounds = layoutCoordinates.boundsInWindow()
                val layoutSize = layoutCoordinates.size.toSize()
                // This is rewritten whenever layout changes, so the effect below reads the latest
                // bounds.
                longPressData.value = LongPressData(layoutBounds, layoutSize)
            }
    ) {
        content()
        if (show) {
            // With a constant key this runs once each time show turns true, not on later
            // recompositions.
            LaunchedEffect(null) {
                navigation.showLongPressItem(longPressData.value, endAction, { menu() }, { content() })
            }
            // Keeps the item's measured size in place while it is shown elsewhere
            Box(
                modifier = Modifier
                    .height(longPressData.value.height)
                    .width(longPressData.value.width)
            )
        }
    }
}
