/*
 * Runs a paywall that offers a weekly subscription and a one-time forever purchase, driven by UI
 * events routed through onEvent. ScreenOpened picks the pair of billing items from the previous
 * screen and starts collecting their prices into uiState. Selecting an option swaps the texts and
 * the selection that launchPurchase later reads. Restore collects the billing restore flow: it
 * shows a short toast on failure, and on success it clears the not-purchased flag and leaves the
 * screen. Until ScreenOpened arrives, purchases use the default Main items.
 */
package com.main.iptv.ui.screens.paywall_screen.unified.state

import android.app.Activity
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.main.iptv.base.R
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.privacy
import com.main.iptv.base.share_entities.terms
import com.main.iptv.base.utils.ext.openBrowserLink
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.billing.BillingItem
import com.main.iptv.billing.RestoreState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class UnifiedPaywallScreenViewModel(
    private val navigation: AppNavigation,
    private val billing: BillingHelperWrapper,
) : ViewModel() {

    private val _uiState = MutableStateFlow(UnifiedPaywallScreenState())
    val uiState: StateFlow<UnifiedPaywallScreenState> = _uiState.asStateFlow()

    /**
     * Holds a string resource id while a toast should show, and null otherwise.
     */
    private val _toast = MutableStateFlow<Int?>(null)
    val toastFlow: StateFlow<Int?> = _toast.asStateFlow()

    /**
     * These are the defaults until onScreenOpened replaces them. launchPurchase reads whichever
     * pair is current.
     */
    private var weekSubscription: BillingItem = BillingItem.Sub.Main_week_trial_200125
    private var foreverInApp: BillingItem = BillingItem.InAppItem.Main_forever_200125

    /**
     * Emits the id, then resets to null after one second. A StateFlow skips values equal to its
     * current one, so without the reset the same message could not be shown twice in a row.
     */
    private fun sendToast(message: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            _toast.emit(message)
            delay(1000)
            _toast.emit(null)
        }
    }

    private var restoreJob: Job? = null

    fun onEvent(event: UnifiedPaywallScreenEvent) {
        when (event) {
            UnifiedPaywallScreenEvent.BackPressed -> onBackPressed()
            is UnifiedPaywallScreenEvent.ScreenOpened -> onScreenOpened(event.previousScreen)
            is UnifiedPaywallScreenEvent.SelectPaymentOption -> onPaymentOptionChanged(event.paymentOption)
            is UnifiedPaywallScreenEvent.LaunchPurchase -> launchPurchase(event.activity)
            UnifiedPaywallScreenEvent.RestorePurchases -> restorePurchases()
            is UnifiedPaywallScreenEvent.OpenPrivacyPolicy -> openPrivacyPolicy(event.context)
            is UnifiedPaywallScreenEvent.OpenTermsOfUse -> openTermsOfUse(event.context)
        }
    }

    private fun onScreenOpened(previousScreen: NavNames) {
        _uiState.update { it.copy(previousScreen = previousScreen) }

        // Opened from ONBOARDING_SCREEN, the screen uses the Onboard week and forever items. From
        // any other screen, it uses the Main items.
        weekSubscription = when (previousScreen) {
            NavNames.ONBOARDING_SCREEN -> BillingItem.Sub.Onboard_week_trial_200125
            else -> BillingItem.Sub.Main_week_trial_200125
        }

        foreverInApp = when (previousScreen) {
            NavNames.ONBOARDING_SCREEN -> BillingItem.InAppItem.Onboard_forever_200125
            else -> BillingItem.InAppItem.Main_forever_200125
        }

        observerPayments(weekSubscription, foreverInApp)
    }

    private fun observerPayments(
        weekPayment: BillingItem,
        foreverPayment: BillingItem
    ) {
        // Each price flow gets its own child coroutine so both collect at once. A single
        // sequential collect would stall on the second flow if the first never completes.
        viewModelScope.launch(Dispatchers.IO) {
            launch {
                weekPayment.getPrice().collect { price -> _uiState.update { it.copy(weekPrice = price) } }
            }
            launch {
                foreverPayment.getPrice().collect { price -> _uiState.update { it.copy(foreverPrice = price) } }
            }
        }
    }

    private fun onBackPressed() {
        navigation.backPress()
    }

    private fun onPaymentOptionChanged(option: UnifiedPaywallScreenState.PaymentOption) {
        // WEEK pairs no_payment_now with continue_for_free. FOREVER pairs protected_by_google_play
        // with get_a_n_discount.
        val noPaymentNow = when (option) {
            UnifiedPaywallScreenState.PaymentOption.WEEK -> R.string.no_payment_now
            UnifiedPaywallScreenState.PaymentOption.FOREVER -> R.string.protected_by_google_play
        }

        val continueForFree = when (option) {
            UnifiedPaywallScreenState.PaymentOption.WEEK -> R.string.continue_for_free
            UnifiedPaywallScreenState.PaymentOption.FOREVER -> R.string.get_a_n_discount
        }

        // Texts and selection are written in one update, so observers never see a selected option
        // paired with the other option's texts.
        _uiState.update {
            it.copy(
                paymentDescription = noPaymentNow,
                paymentButtonText = continueForFree,
                selectedPaymentOption = option
            )
        }
    }

    private fun launchPurchase(activity: Activity) {
        // The item comes from the selection held in state, so the billing flow matches what the UI
        // currently shows as chosen.
        val currentPayment = when (uiState.value.selectedPaymentOption) {
            UnifiedPaywallScreenState.PaymentOption.WEEK -> weekSubscription
            UnifiedPaywallScreenState.PaymentOption.FOREVER -> foreverInApp
        }
        currentPayment.launchBillingFlow(activity)
    }

    private fun openTermsOfUse(context: Context) {
        context.openBrowserLink(terms)
    }

    private fun openPrivacyPolicy(context: Context) {
        context.openBrowserLink(privacy)
    }

    private fun restorePurchases() {
        // Cancels any earlier restore so only one collection can toast or navigate. Repeated taps
        // restart the restore rather than stacking it.
        restoreJob?.cancel()
        restoreJob = viewModelScope.launch(Dispatchers.IO) {
            billing.restorePurchases().collect { state ->
                when (state) {
                    // A failed restore only shows the not_purchased toast; the user stays on the
                    // paywall.
                    RestoreState.Failed -> sendToast(R.string.not_purchased)
                    RestoreState.Success -> {
                        // Stores false for PremiumNotPurchased, which marks premium as owned
                        // before the screen is left.
                        AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).set(false)
                        // Leave the paywall: onboarding continues to the pre-screen, otherwise go back
                        withContext(Dispatchers.Main) {
                            // Reads previousScreen, which ScreenOpened set. If that event never
                            // came, the else branch pops the back stack.
                            when (_uiState.value.previousScreen) {
                                NavNames.ONBOARDING_SCREEN -> NavNames.PRE_SCREEN.navigate(true)
                                else -> navigation.navHost.popBackStack()
                            }
                        }
                    }
                    // A missing billing connection is ignored, with no toast and no navigation.
                    RestoreState.BillingNotConnected -> Unit
                }
            }
        }
    }

}
