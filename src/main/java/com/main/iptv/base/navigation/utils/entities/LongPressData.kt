package com.main.iptv.base.navigation.utils.entities

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * The window bounds of a long-pressed item: rect gives top and start offsets and size gives width
 * and height, all in pixels.
 */
data class LongPressData(
   val rect: Rect,
   val size: Size
) {
   companion object {
      fun empty(): LongPressData = LongPressData(
         rect = Rect(0f, 0f, 0f, 0f),
         size = Size(0f, 0f)
      )
   }

   /**
    * These getters read LocalDensity, so they only work during composition; 200f at density 2.0
    * gives 100.dp.
    */
   val topPadding: Dp
      @Composable get() = convertToDp(rect.top)

   val startPadding: Dp
      @Composable get() = convertToDp(rect.left)

   val width: Dp
      @Composable get() = convertToDp(size.width)

   val height: Dp
      @Composable get() = convertToDp(size.height)

   // Converts a pixel value to Dp using the current composition density.
   @Composable
   fun convertToDp(v: Float): Dp {
      val density: Density = LocalDensity.current
      return density.run { v.toDp() }
   }
}
