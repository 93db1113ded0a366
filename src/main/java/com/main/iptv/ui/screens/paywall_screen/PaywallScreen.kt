/*
 * Builds the paywall screen. It locks the screen to portrait, starts collecting billing events and
 * gets a PaywallViewModel cached by composition key. The view model reaches the content through
 * LocalPaywallViewModel. The content measures the full box once per configuration so the top block
 * (close/restore, features, plans, buy button) fills the visible height, and the terms text
 * scrolls below it. Plan selection, purchase and restore calls go to the view model, and their
 * outcomes return as BillingEvents handled by BillingEventCollector. Both back press and the close
 * button show a Supremo interstitial, but only the close button's completion pops the screen.
 */
package com.main.iptv.ui.screens.paywall_screen

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.base.R
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.compose_utils.BackPressListener
import com.main.iptv.base.compose_utils.BottomBarHeight
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.SetScreenToPortrait
import com.main.iptv.base.compose_utils.Spacer
import com.main.iptv.base.compose_utils.StatusBarHeight
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.privacy as privacyLink
import com.main.iptv.base.share_entities.terms as termsLink
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.ext.openBrowserLink
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.ui.screens.paywall_screen.common_elements.BuyButton
import com.main.iptv.ui.screens.paywall_screen.common_elements.ChoosePlan
import com.main.iptv.ui.screens.paywall_screen.common_elements.CloseAndRestore
import com.main.iptv.ui.screens.paywall_screen.common_elements.PlansList
import com.main.iptv.ui.screens.paywall_screen.common_elements.PremBackground
import com.main.iptv.ui.screens.paywall_screen.common_elements.PremFeatures
import com.main.iptv.ui.screens.paywall_screen.entities.PlanType
import com.main.iptv.ui.share_ui.ClickableSpannedText
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun PaywallScreen() {
    SetScreenToPortrait()
    // Calling it here ties billing-event collection to the lifetime of PaywallScreen in the
    // composition.
    BillingStateHandler()

    val activity = LocalContext.current.findActivity()
    // This listener only logs and shows the interstitial with an empty completion, so it performs
    // no navigation itself.
    BackPressListener {
        Log.d("PaywallScreenTAG", "BackPressListener")
        Supremo.showInter(activity, SupremoKey.INTER_PREM_CLOSE.id) {

        }
    }

    val scope = currentKoinScope()
    // The hash is written in base 36, so a hash of 35 gives "default_z". The same call site yields
    // the same key, which lets the holder return the earlier model.
    val key = "default_" + currentCompositeKeyHash.toString(36)

    // Reuse the view model cached under this composition key, or create and cache a new one
    var paywallViewModel = remember { getViewModelFromHolder<PaywallViewModel>(key) }

    // On a cache miss, Koin builds the model with PlanType.LifetimeBestValue as its parameter. The
    // model is then stored under the key so later compositions reuse it.
    if (paywallViewModel == null) {
        paywallViewModel = koinInject<PaywallViewModel>(scope = scope) {
            parametersOf(PlanType.LifetimeBestValue)
        }
        mapHolder[key] = paywallViewModel
    }

    CompositionLocalProvider(LocalPaywallViewModel provides paywallViewModel) {
        PaywallScreenContent()
    }
}

@Composable
fun PaywallScreenContent(
    model: PaywallViewModel = LocalPaywallViewModel.current,
    navigation: AppNavigation = koinInject()
) {
    val activity = LocalContext.current.findActivity()
    // Collected as state, so a new selection recomposes PlansList with the updated selectedPlan.
    val selectedBuyItem by model.selectedBuyItem.collectAsState()

    val scrollState = rememberScrollState()
    val configuration = LocalConfiguration.current

    // childHeight starts at 0.dp, so the top block has zero height until the first layout callback
    // measures the box.
    var childHeight by remember { mutableStateOf(0.dp) }
    var offsetApplied by remember { mutableStateOf(false) }

    val density = LocalDensity.current
    val parentPaddingTopReal = StatusBarHeight() + BottomBarHeight()
    val parentPaddingTopCorrected = 12.dp
    // For example, a 24dp status bar and a 48dp bottom bar give an offset of 84dp. An 800dp-tall
    // box then yields a 716dp top block.
    val totalOffset = parentPaddingTopReal + parentPaddingTopCorrected

    // When the configuration changes, the flag is cleared so the next layout pass measures again.
    // Without this, childHeight would keep the size from the previous configuration.
    LaunchedEffect(configuration) {
        offsetApplied = false
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor)
            .onGloballyPositioned { coordinates ->
                // Measured once per configuration: the top block gets the box height minus the system bars and a margin
                if (!offsetApplied) {
                    with(density) {
                        childHeight = coordinates.size.height.toDp() - totalOffset
                    }
                    // The flag stops the state write from happening on every later layout pass of
                    // the same configuration.
                    offsetApplied = true
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        PremBackground()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = StatusBarHeight(), end = 16.dp)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(childHeight),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CloseAndRestore(
                    onClose = {
                        Supremo.showInter(activity, SupremoKey.INTER_PREM_CLOSE.id) {
                            navigation.navHost.popBackStack()
                        }
                    },
                    onRestore = {
                        model.restorePurchase(activity)
                    })

                // The weighted spacer absorbs the leftover height of the fixed-height block. This
                // keeps CloseAndRestore at the top and the plan content at the bottom.
                Spacer(modifier = Modifier.weight(1f))

                ChoosePlan()

                PremFeatures(
                    modifier = Modifier.padding(top = 16.dp)
                )

                DpPaddingV(8)

                PlansList(
                    selectedPlan = selectedBuyItem,
                    onPlanSelected = {
                        model.selectBuyItem(it)
                    }
                )

                DpPaddingV(8)

                // buySelectedItem returns nothing used here. Success or failure arrives later as a
                // BillingEvent through BillingStateHandler.
                BuyButton(
                    modifier = Modifier.viewClick {
                        model.buySelectedItem()
                    }
                )
            }

            Spacer(height = parentPaddingTopCorrected)

            BillingPlanesDescription()

            // The trailing space lets the description scroll clear of the bottom bar.
            Spacer(height = BottomBarHeight() + parentPaddingTopCorrected)
        }
    }
}


@Composable
private fun BillingPlanesDescription() {
    val context = LocalContext.current
    val terms = stringResource(R.string.terms_of_use)
    val privacy = stringResource(R.string.privacy_policy)

    // The same terms and privacy strings both fill the format and serve as keys in args. This
    // pairs each click handler with the exact text inserted into the sentence.
    val text = String.format(
        stringResource(R.string.purchase_details_formatted),
        terms,
        privacy
    )

    ClickableSpannedText(

        spanStyle = SpanStyle(
            textDecoration = TextDecoration.Underline
        ),
        textStyle = TextStyle(
            color = ThemeValues.colors.hintColor2,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            letterSpacing = 0.4.sp,
            lineHeight = 16.sp
        ),
        text = text,
        args = arrayOf(
            Pair(terms) {
                // The context is captured from composition and used only when the span is clicked.
                context.openBrowserLink(termsLink)
            }, Pair(privacy) {
                context.openBrowserLink(privacyLink)
            },
        )
    )
}

@Composable
private fun BillingStateHandler(
    wrapper: BillingHelperWrapper = koinInject(),
    navigation: AppNavigation = koinInject()
) {
    val context = LocalContext.current
    // The key is constant, so the effect starts once when the composable enters composition.
    // collect suspends until the effect is cancelled when it leaves composition.
    LaunchedEffect(null) {
        // A new collector is built with the current context and navigation, so events are handled
        // against this screen's navigation.
        wrapper.billingStateSharedFlow.collect(BillingEventCollector(context, navigation))
    }
}
