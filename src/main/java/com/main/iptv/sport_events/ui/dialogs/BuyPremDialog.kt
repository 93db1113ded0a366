/*
 * Shows a fixed-width rounded premium-offer card with a header row, a message and a buy button,
 * wiring two click paths through the injected AppNavigation. The close icon only closes the
 * dialog. The buy button closes it, waits 100 ms, then navigates to the unified paywall route.
 */
package com.main.iptv.sport_events.ui.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeValues

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * BUY PREM DIALOG:
 * handles buy prem dialog click
 */
@Composable
fun BuyPremDialog() {
    // Resolved from Koin during composition; both click handlers below capture this same instance.
    val navigation = koinInject<AppNavigation>()
    Column(
        modifier = Modifier
            .width(320.dp)
            .background(
                ThemeValues.colors.onBackgroundColor, RoundedCornerShape(7)
            )
            .padding(18.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        DpPaddingH(15) {}
        // The header and the close box share this Box, so the close box is drawn over the header
        // rather than beside it.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            DpPaddingH(30) { ComposableSingletonsBuyPremDialogKt.lambda_2() }
            // The click modifier sits on this full-width box, not on the icon, so its tap area
            // spans the row at the icon's height. End padding keeps the icon 15 dp from the edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .viewClick {
                        navigation.closeAndroidDialog()
                    }
                    .padding(end = 15.dp)
                ,
                contentAlignment = Alignment.CenterEnd
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(
                        ThemeValues.colors.hintColor3
                    )
                )
            }
        }
        DpPadding(8)
        Text(
            text = stringResource(com.main.iptv.sport_events.R.string.buy_premium_text),
            color = ThemeValues.colors.textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

        DpPadding(10)
        // Fixed 60 dp height with accent background; the label below uses the background colour so
        // it contrasts with the accent.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(
                    ThemeValues.colors.accentColor,
                    RoundedCornerShape(26)
                )
                .viewClick {
                    // The new Main-dispatcher scope is not tied to this composable's lifecycle, so
                    // the coroutine keeps running after closeAndroidDialog removes the dialog. An
                    // effect scope would be cancelled at that point.
                    CoroutineScope(Dispatchers.Main).launch {
                        navigation.closeAndroidDialog()
                        // Holds the paywall navigation back until 100 ms after the close call
                        // returns, so closing is always requested first.
                        delay(100)
                        NavNames.PAYWALL_UNIFIED.navigate()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(com.main.iptv.sport_events.R.string.buy_now),
                color = ThemeValues.colors.backgroundColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
