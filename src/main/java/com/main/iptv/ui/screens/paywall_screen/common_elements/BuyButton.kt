/*
 * Draws the paywall's full-width continue button, whose click starts the store purchase for the
 * plan the paywall view model currently has selected. The view model comes from a composition
 * local and the billing wrapper from Koin, so callers normally pass only a modifier.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.ui.screens.onboarding.onboardingButtonFontSize
import com.main.iptv.ui.screens.onboarding.onboardingButtonFontWeight
import com.main.iptv.ui.screens.onboarding.onboardingButtonHeight
import com.main.iptv.ui.screens.paywall_screen.LocalPaywallViewModel
import com.main.iptv.ui.screens.paywall_screen.PaywallViewModel
import com.main.iptv.ui.share_ui.AppButton
import org.koin.compose.koinInject

@Composable
fun BuyButton(
    modifier: Modifier = Modifier,
    model: PaywallViewModel = LocalPaywallViewModel.current,
    wrapper: BillingHelperWrapper = koinInject()
) {

    // The activity is looked up from the current context because the billing flow is launched
    // against an activity rather than a plain context.
    val activity = LocalContext.current.findActivity()
    // Kept as State and read inside the click lambda, so a tap uses the selection current at click
    // time, not at composition.
    val selectedItem = model.selectedBuyItem.collectAsState()
    val billingStateFlow = wrapper.billingStateSharedFlow.collectAsState(null)

    AppButton(
        modifier = modifier.viewClick {
            selectedItem.value.billingItem.launchBillingFlow(activity)
        }.fillMaxWidth(),
        backgroundColor = ThemeValues.colors.accentColor,
        textColor = Color(0xFF252730),
        title = stringResource(id = R.string.continue_text).uppercase(),
        fontSize = onboardingButtonFontSize,
        height = onboardingButtonHeight,
        fontWeight = onboardingButtonFontWeight
    )
}
