package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun ChoosePlan(
    modifier: Modifier = Modifier
) {
    // Which plan layout is shown follows the current layout direction, not the device locale.
    BoxWithConstraints(
        modifier,
        content = {
            if (LocalLayoutDirection.current == LayoutDirection.Ltr) {
                // matchParentSize lets the layout fill this box without affecting how the box is
                // measured.
                LtrPaywallScreen(Modifier.matchParentSize())
            } else {
                RtlPaywallScreen(Modifier.matchParentSize())
            }
        })

}
