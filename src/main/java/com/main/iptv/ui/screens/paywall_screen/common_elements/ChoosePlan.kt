/*
 * Hands the shared choosePlanContent to a BoxWithConstraints, so that content can read the size
 * constraints given by the caller's modifier.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ChoosePlan(
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(
        modifier,
        content = choosePlanContent)

}
