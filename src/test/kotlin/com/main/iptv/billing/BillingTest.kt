/*
 * Exercises the billing wrapper when no store can be reached. Restore, prices, purchase and the
 * unified paywall all answer as for an unpaid user, while clearing the not-purchased flag directly
 * blocks ads. The lazy billing property starts Koin with the wrapper and the paywall view model
 * added, then returns the wrapper. Each test therefore reads it first, before anything looks up
 * Koin. Outcomes are checked by polling with AppKoin.waitFor, on collected events, toasts or
 * flags.
 */
package com.main.iptv.billing

import androidx.appcompat.app.AppCompatActivity
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.appProperty
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import com.main.iptv.R
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.ui.screens.paywall_screen.unified.UnifiedPaywallScreen
import com.main.iptv.ui.screens.paywall_screen.unified.state.UnifiedPaywallScreenViewModel
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.koin.core.module.dsl.viewModel
import org.robolectric.shadows.ShadowToast
import com.main.iptv.utils.BillingHelperWrapperImpl
import com.tordazo.supremo.supremo.model.SupremoData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The test starts Koin as App does, with the billing
// wrapper of the generated AppModule, which App creates eagerly
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingTest {
    /**
     * JUnit builds a new instance per test, so this lazy starts Koin once per test; further reads
     * return the same wrapper, and tearDown stops Koin.
     */
    private val billing by lazy {
        AppKoin.start(more = arrayOf(module {
            single { BillingHelperWrapperImpl(get(), get()) } bind BillingHelperWrapper::class
            viewModel { UnifiedPaywallScreenViewModel(get(), get()) }
        }))
        GlobalContext.get().get<BillingHelperWrapper>()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun withoutAStoreTheUserStaysUnpaid() {
        val events = mutableListOf<BillingEvent>()
        val wrapper = billing
        // The collector is launched on IO and given 200 ms to subscribe before any billing call,
        // so events those calls emit are caught in the list.
        CoroutineScope(Dispatchers.IO).launch { wrapper.billingStateSharedFlow.collect { events += it } }
        Thread.sleep(200)

        // restoring reports failure: the store can't be reached
        assertEquals(RestoreState.Failed, runBlocking { billing.restorePurchases().first() })
        // The failed connection also shows up as an event on the shared flow, not only as the
        // restore result.
        AppKoin.waitFor { BillingEvent.onUnknownConnection in events }

        // prices keep the code's own fallback
        assertEquals("...", runBlocking { BillingItem.InAppItem.Main_forever_200125.getPrice().first() })
        assertEquals("...", runBlocking { BillingItem.Sub.Main_week_trial_200125.getPrice().first() })

        // buying does not happen and says so
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // launchBillingFlow needs an activity; with no store it must end in PURCHASE_FAILED and
        // never reach PURCHASE_COMPLETE.
        BillingItem.InAppItem.Main_forever_200125.launchBillingFlow(activity)
        AppKoin.waitFor { BillingEvent.PURCHASE_FAILED in events }
        assertFalse(BillingEvent.PURCHASE_COMPLETE in events)
        // After the failed purchase every flag still reads unpaid: not premium, the not-purchased
        // property true, ads not blocked.
        assertFalse(billing.isPremUser())
        assertTrue(appProperty<AppProperties.PremiumNotPurchased>().get())
        assertFalse(SupremoData.adAvailableBlocked)
    }

    @Test
    fun unifiedPaywallShowsPlansAndAnswersUnpaid() {
        // Read only for its side effect of starting Koin with the billing wrapper and the paywall
        // view model.
        billing
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.Theme_IPTV_7) }
        controller.setup()
        val tree = ComposeTree(activity)
        activity.setContent {
            val nav = rememberNavController()
            GlobalContext.get().get<AppNavigation>().initializeController(activity, nav)
            NavHost(nav, startDestination = NavNames.PRE_SCREEN.name) {
                composable(NavNames.PRE_SCREEN.name) { Text("pre") }
                // The route argument names the screen the paywall was opened from, and valueOf
                // turns it back into a NavNames entry, so it must be an enum name.
                composable(NavNames.PAYWALL_UNIFIED.name + "/{previousScreen}") {
                    UnifiedPaywallScreen(NavNames.valueOf(it.arguments!!.getString("previousScreen")!!))
                }
            }
        }
        tree.idle()
        // Fills previousScreen with PRE_SCREEN, the screen the close icon must return to at the
        // end.
        NavNames.PAYWALL_UNIFIED.navigate(NavNames.PRE_SCREEN.name)
        AppKoin.waitFor { "Forever" in tree.texts() }
        // both plans, the week one with the code's fallback price: no store answers here
        assertTrue(tree.texts().containsAll(listOf("Week", "... / week", "CONTINUE FOR FREE")))

        // With no store, restoring answers with the not-purchased toast, and continuing fails the
        // purchase with its own toast.
        tree.click("Restore purchase")
        AppKoin.waitFor { ShadowToast.showedToast("Not purchased") }

        tree.click("CONTINUE FOR FREE")
        AppKoin.waitFor { ShadowToast.showedToast("The purchase failed") }
        assertTrue(appProperty<AppProperties.PremiumNotPurchased>().get())

        // the close icon (no text) goes back to where the paywall came from
        tree.clickNode(tree.nodes().last { it.config.contains(SemanticsActions.OnClick) && with(tree) { it.text() }.isEmpty() })
        AppKoin.waitFor { "pre" in tree.texts() }
    }

    @Test
    fun aPaidUserSeesNoAds() {
        billing
        // test code only: the premium flag is set as a purchase would set it
        appProperty<AppProperties.PremiumNotPurchased>().setRunBlocking(false)
        AppKoin.waitFor { !appProperty<AppProperties.PremiumNotPurchased>().get() }
        // Clearing the not-purchased flag alone must end with ads blocked, without any store
        // purchase.
        AppKoin.waitFor { SupremoData.adAvailableBlocked }
    }
}
