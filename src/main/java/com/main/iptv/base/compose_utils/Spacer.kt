/*
 * Gives the foundation Spacer width and height parameters instead of a modifier.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun Spacer(
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified
) {
    // The full name is needed because this function shadows it, and an Unspecified size leaves
    // that axis to the incoming constraints.
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(width).height(height))
}
