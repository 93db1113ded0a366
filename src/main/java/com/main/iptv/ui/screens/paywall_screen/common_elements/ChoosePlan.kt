package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.theme.ThemeValues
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
                LtrPaywallScreen(Modifier)
            } else {
                RtlPaywallScreen(Modifier)
            }
        })

}

/**
 * The plan chooser's title block. The compose compiler makes `ComposableSingletons$ChoosePlanKt`
 * from this file's lambdas, so the checked-in copy of that class stays out of the build.
 */
@Composable
fun LtrPaywallScreen(modifier: Modifier = Modifier) = BoxWithConstraints(modifier) {
    Column(
        modifier = Modifier.width(maxWidth(280.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.choose_plan),
            style = TextStyle(
                color = ThemeValues.colors.textColor,
                fontSize = 32.sp,
                fontWeight = FontWeight(700),
                letterSpacing = 1.28.sp,
                textAlign = TextAlign.Center,
                lineHeight = 38.4.sp
            )
        )
        Text(
            stringResource(R.string.purchase_premium_to_remove_ads_and_unlock_all_features),
            style = TextStyle(
                color = ThemeValues.colors.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.15.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }
}

/** The same title block; the layout direction mirrors it. */
@Composable
fun RtlPaywallScreen(modifier: Modifier = Modifier) = LtrPaywallScreen(modifier)
