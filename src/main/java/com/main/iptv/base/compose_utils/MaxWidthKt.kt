/*
 * Clamps requested sizes against BoxWithConstraints constraints. The max helpers return the
 * smaller of the constraint and the argument, and the min helpers return the larger.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.Dp

fun BoxWithConstraintsScope.maxWidth(maxWidth: Dp): Dp {
    return if (this.maxWidth <= maxWidth) this.maxWidth else maxWidth
}

fun BoxWithConstraintsScope.maxHeight(maxHeight: Dp): Dp {
    return if (this.maxHeight <= maxHeight) this.maxHeight else maxHeight
}

fun BoxWithConstraintsScope.minWidth(minWidth: Dp): Dp {
    return if (this.minWidth >= minWidth) this.minWidth else minWidth
}

fun BoxWithConstraintsScope.minHeight(minHeight: Dp): Dp {
    return if (this.minHeight >= minHeight) this.minHeight else minHeight
}

/**
 * Equal width and height count as portrait.
 */
fun BoxWithConstraintsScope.isLandscape(): Boolean {
    return maxWidth > maxHeight
}
