/*
 * Scales sizes in proportion to the current screen width, with 360 dp as the width at which a size
 * stays unchanged.
 */
package com.main.iptv.base.compose_ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Dimensions {
    private const val BASE_WIDTH = 360f

    @Composable
    fun scaledSp(baseSize: Int): TextUnit {
        val screenWidth = LocalConfiguration.current.screenWidthDp
        // Int divided by Float gives float division, so on a 411 dp screen 16 becomes 16 × 411 /
        // 360 ≈ 18.3 sp.
        return (baseSize * (screenWidth / BASE_WIDTH)).sp
    }

    @Composable
    fun scaledDp(baseSize: Int): Dp {
        val screenWidth = LocalConfiguration.current.screenWidthDp
        return (baseSize * (screenWidth / BASE_WIDTH)).dp
    }


}
