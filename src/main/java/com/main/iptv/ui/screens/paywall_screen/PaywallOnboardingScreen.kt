/*
 * Shows the onboarding paywall, which offers only the Lifetime plan. The entry composable starts a
 * billing listener, logs the opening and turns on a light status bar. It wires the back press to
 * PRE_SCREEN and obtains a PaywallViewModel, reusing the one cached in mapHolder or creating one
 * through Koin. The model reaches the content through LocalPaywallViewModel, and the content's
 * plan picks and buy taps go back into it. Billing outcomes arrive separately on the wrapper's
 * shared flow: a failure shows a toast, and a completed purchase clears the not-purchased flag and
 * leaves the screen.
 */
package com.main.iptv.ui.screens.paywall_screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.main.iptv.base.compose_utils.BackPressHandler
import com.main.iptv.base.compose_utils.StatusBarHeight
import com.main.iptv.base.compose_utils.BottomBarHeight
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.setWindowLightStatusBar
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.billing.BillingEvent
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.ui.screens.paywall_screen.common_elements.BuyButton
import com.main.iptv.ui.screens.paywall_screen.common_elements.ChoosePlan
import com.main.iptv.ui.screens.paywall_screen.common_elements.CloseAndRestore
import com.main.iptv.ui.screens.paywall_screen.common_elements.PlansList
import com.main.iptv.ui.screens.paywall_screen.common_elements.PremBackground
import com.main.iptv.ui.screens.paywall_screen.common_elements.PremFeatures
import com.main.iptv.ui.screens.paywall_screen.common_elements.hotPurchasedToast
import com.main.iptv.ui.screens.paywall_screen.entities.PlanType
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun PaywallOnboardingScreen() {
    BillingStateHandler()
    val context = LocalContext.current
    val activity = context.findActivity()
    // A null key runs this effect once, when the screen enters composition, and recompositions do
    // not restart it.
    LaunchedEffect(null) {
        "onboard_paywall_opened".firebaseEvent()
        activity.setWindowLightStatusBar(true)
    }
    BackPressHandler {
        "onboard_paywall_closed".firebaseEvent()
        NavNames.PRE_SCREEN.navigate()
    }
    val scope = currentKoinScope()
    // The key comes from this call site's composite key hash in base 36, so a hash of 35 gives
    // "default_z". A later composition at the same position builds the same key and finds the
    // cached model.
    val key = "default_" + currentCompositeKeyHash.toString(36)
    // Reuse a view model cached in the holder; otherwise resolve it from Koin and cache it
    val cached = remember { getViewModelFromHolder(key) as PaywallViewModel? }
    val viewModel = if (cached == null) {
        // PlanType.Lifetime is passed as a parameter to the Koin definition that builds the view
        // model.
        val created = koinInject<PaywallViewModel>(scope = scope) { parametersOf(PlanType.Lifetime) }
        // Storing the new model under the key lets the next lookup with the same key return it
        // instead of creating another.
        mapHolder[key] = created
        created
    } else {
        cached
    }
    // Providing the model here makes it the default argument that PaywallOnboardingContent reads.
    CompositionLocalProvider(
        LocalPaywallViewModel provides viewModel
    ) {
        PaywallOnboardingContent()
    }
}
@Composable
private fun PaywallOnboardingContent(
    model: PaywallViewModel = LocalPaywallViewModel.current,
    navigation: AppNavigation = koinInject(),
) {
    // Collecting as state recomposes the plan list whenever the view model's selected item
    // changes.
    val state = model.selectedBuyItem.collectAsState()
    val context = LocalContext.current
    Box(
        Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor),
        Alignment.TopStart
    ) {
        PremBackground()


        // Padding by the status and bottom bar heights keeps the controls clear of the system
        // bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = StatusBarHeight(),
                    bottom = BottomBarHeight()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DpPaddingV(4)
            CloseAndRestore(
                onClose = {
                    NavNames.PRE_SCREEN.navigate()
                },
                onRestore = { model.restorePurchase(context) }
            )
            // The weighted spacer takes the free height, so everything below it sits at the bottom
            // of the column.
            Spacer(modifier = Modifier.weight(1f))
            ChoosePlan()
            PremFeatures(modifier = Modifier.padding(top = 16.dp))
            DpPaddingV(8)
            val selected = state.value
            PlansList(
                plans = listOf(PlanType.Lifetime),
                selectedPlan = selected
            ) {
                // Each pick logs the event for its plan type and then updates the selection. Types
                // without a branch log nothing but are still selected.
                when (it) {
                    PlanType.Week -> "onboard_paywall_week".firebaseEvent()
                    PlanType.Month -> "onboard_paywall_month".firebaseEvent()
                    PlanType.Lifetime -> "onboard_paywall_lifetime".firebaseEvent()
                    else -> {}
                }
                model.selectBuyItem(it)
            }
            DpPaddingV(8)
            BuyButton(
                modifier = Modifier.viewClick(
                    action = {
                        model.buySelectedItem()
                    }
                )
            )
            Spacer(
                modifier = Modifier.height(12.dp)
            )
        }
    }
}
@Composable
private fun BillingStateHandler(
    wrapper: BillingHelperWrapper = koinInject()
) {
    val context = LocalContext.current
    LaunchedEffect(null) {
        // collect suspends for as long as the handler stays in composition and is cancelled when
        // it leaves. Events other than the two below are ignored.
        wrapper.billingStateSharedFlow.collect {
            if (it == BillingEvent.PURCHASE_FAILED) {
                hotPurchasedToast(context)
            } else if (it == BillingEvent.PURCHASE_COMPLETE) {
                // The flag is cleared before navigating, so the purchase is recorded even though
                // this screen is then left.
                AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java)
                    .set(false)
                NavNames.PRE_SCREEN.navigate()
            }
        }
    }
}
