package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * ChoosePlan's content. It stands here, not as a lambda in ChoosePlan.kt, because the compose
 * compiler would make `ComposableSingletons$ChoosePlanKt` from such a lambda, and that class is
 * checked in: it holds the title block below.
 */
internal val choosePlanContent: @Composable BoxWithConstraintsScope.() -> Unit = {
    if (LocalLayoutDirection.current == LayoutDirection.Ltr) {
        LtrPaywallScreen(Modifier)
    } else {
        RtlPaywallScreen(Modifier)
    }
}

/** The plan chooser's title block: the content of `ComposableSingletons$ChoosePlanKt`. */
@Composable
fun LtrPaywallScreen(modifier: Modifier = Modifier) = BoxWithConstraints(
    modifier,
    content = `ComposableSingletons$ChoosePlanKt`.lambda_1 as @Composable BoxWithConstraintsScope.() -> Unit
)

/** The same title block; the layout direction mirrors it. */
@Composable
fun RtlPaywallScreen(modifier: Modifier = Modifier) = LtrPaywallScreen(modifier)
