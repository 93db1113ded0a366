/*
 * Draws one indicator dot per page in a row, sizing and colouring each dot by how close the
 * current scroll offset is to its page. The library's offset provider is read once for all dots.
 * The dots are clickable only when a click handler is given, and a click reports that dot's page
 * index.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import com.tbuonomo.viewpagerdotsindicator.compose.model.DotGraphic
import com.tbuonomo.viewpagerdotsindicator.compose.type.IndicatorType
import kotlin.math.abs

/**
 * Dots in [unselectedColor]; the dot of the current page swells to [spaceBetween] times its size
 * in the colour of [shape], and its neighbours follow the scroll offset.
 */
class CustomBalloonIndicatorType(
    private val shape: DotGraphic,
    private val unselectedColor: Color,
    private val spaceBetween: Float,
) : IndicatorType() {

    @Composable
    override fun IndicatorTypeComposable(
        globalOffsetProvider: () -> Float,
        modifier: Modifier,
        dotCount: Int,
        dotSpacing: Dp,
        onDotClicked: ((Int) -> Unit)?,
    ) {
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(dotSpacing), verticalAlignment = Alignment.CenterVertically) {
            val offset = globalOffsetProvider()
            // Nearness is 1 for the page the offset sits on and falls linearly to 0 one page away.
            // For example, offset 2.3 gives page 2 a nearness of 0.7, page 3 a nearness of 0.3,
            // and every other page 0.
            repeat(dotCount) { page ->
                val nearness = 1f - minOf(1f, abs(offset - page))
                // The size grows from shape.size at nearness 0 to spaceBetween times that at
                // nearness 1. With spaceBetween 1.5 and nearness 0.7, the dot is 1.35 times its
                // base size. The colour blends the same way.
                Box(
                    Modifier
                        .size(shape.size * (1f + (spaceBetween - 1f) * nearness))
                        .background(lerp(unselectedColor, shape.color, nearness), shape.shape)
                        .clickable(enabled = onDotClicked != null) { onDotClicked?.invoke(page) }
                )
            }
        }
    }
}
