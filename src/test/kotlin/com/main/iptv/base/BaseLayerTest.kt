/*
 * Runs base-module UI pieces in an AppCompatActivity with Koin started on the base module. The
 * pieces are the ad views for an unpaid and then a premium user, the debounced click modifier, the
 * navigation helpers, and the search field's paywall redirect. setUp brings up Firebase, Koin and
 * the ad units before the activity is built. Each test sets its own content and drives it through
 * ComposeTree. Koin is stopped after each test so that the next setUp can start it again.
 */
package com.main.iptv.base

import android.view.View
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.ads.AdView
import com.main.iptv.base.compose_ui.SearchView
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.navigateToMain
import com.main.iptv.base.navigation.navigateToWeb
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.base.supremo.BannerView
import com.main.iptv.base.supremo.NativeAdView
import com.main.iptv.testing.ComposeTree
import com.main.iptv.testing.TestPremium
import com.tordazo.supremo.supremo.base.Supremo
import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnitView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.ksp.generated.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The test starts Koin with the base module as App does
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseLayerTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var tree: ComposeTree

    @Before
    fun setUp() {
        com.google.firebase.FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(BaseModule().module)
        }
        // Ad units start with an empty callback, and premium starts off so ads may show until a
        // test turns it on.
        SupremoInit(RuntimeEnvironment.getApplication()).initUnits { }
        Supremo.setPrem(false)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the not yet created activity, before setup runs onCreate, so the
        // window is built with the app theme.
        activity = controller.get().apply { setTheme(R.style.Theme_IPTV_7) }
        controller.setup()
        tree = ComposeTree(activity)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Flattens the hierarchy depth-first, each view listed before its descendants.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Only TextViews reading Ad whose parent is one of the two ad view types count, so an Ad text
     * anywhere else is ignored.
     */
    private fun adLabels() = activity.window.decorView.all()
        .filter { it is TextView && it.text == "Ad" && (it.parent is AdView || it.parent is NativeAdUnitView) }

    @Test
    fun unpaidUserSeesBannerAndNativeAdUntilPremium() {
        TestPremium.register(unpaid = true)
        activity.setContent {
            androidx.compose.foundation.layout.Column {
                BannerView()
                NativeAdView(Modifier.size(300.dp, 120.dp))
            }
        }
        tree.idle(500)
        val labels = adLabels()
        // One label per ad view: the banner and the native ad.
        assertEquals(2, labels.size)
        assertTrue(labels.all { it.isShown })

        // Premium must hide both labels. The views may stay in the hierarchy, so the check is on
        // isShown rather than on how many are found.
        Supremo.setPrem(true)
        tree.idle()
        assertTrue(adLabels().none { it.isShown })
    }

    @Test
    fun viewClickWithInterstitialRunsTheActionOncePerDebounce() {
        var clicks = 0
        activity.setContent {
            Box(Modifier.size(50.dp).viewClick(supremoKey = SupremoKey.INTER_BURGER) { clicks++ }) { Text("go") }
        }
        tree.idle()
        // The first click passes the debounce and runs the action once.
        tree.click("go")
        assertEquals(1, clicks)
        // a second click within the 250 ms debounce is dropped
        tree.click("go", afterDebounce = false)
        assertEquals(1, clicks)
        // Waiting past the 250 ms window, both in the tree's clock and in wall-clock time, lets
        // the third click through, giving 2.
        tree.idle(300)
        Thread.sleep(300)
        tree.click("go", afterDebounce = false)
        assertEquals(2, clicks)
    }

    @Test
    fun navigationHelpersBuildTheRoutesOfTheNavHost() {
        val routes = mutableStateOf<String?>(null)
        activity.setContent {
            val nav = rememberNavController()
            // Hands this NavHost's controller to AppNavigation so the navigate helpers below act
            // on it.
            GlobalContext.get().get<AppNavigation>().initializeController(activity, nav)
            NavHost(nav, startDestination = NavNames.PRE_SCREEN.name) {
                composable(NavNames.PRE_SCREEN.name) { Text("pre") }
                composable("${NavNames.MAIN_SCREEN.name}/{route}") { Text("main " + it.arguments?.getString("route")) }
                composable("${NavNames.WEB_OBSERVER_SCREEN.name}/{type}") { Text("web " + it.arguments?.getString("type")) }
                composable(NavNames.CONTACT_US_SCREEN.name) { Text("contact") }
            }
        }
        tree.idle()
        val nav = GlobalContext.get().get<AppNavigation>().navHost
        // navigateToMain fills the {route} argument with the item's name, which the destination
        // shows as main Channels.
        NavNames.MAIN_SCREEN.navigateToMain(BottomNavItem.Channels)
        tree.idle(1000)
        assertTrue(tree.texts().contains("main Channels"))
        NavNames.WEB_OBSERVER_SCREEN.navigateToWeb(WebType.PRIVACY)
        tree.idle(1000)
        assertTrue(tree.texts().contains("web PRIVACY"))
        // withBackPress = false replaces the current screen: back returns past it
        NavNames.CONTACT_US_SCREEN.navigate(false)
        tree.idle(1000)
        // Stack trace: PRE, MAIN, WEB before the replace; PRE, MAIN, CONTACT after
        // navigate(false); one pop leaves MAIN on top.
        nav.popBackStack()
        tree.idle(1000)
        assertEquals("${NavNames.MAIN_SCREEN.name}/{route}", nav.currentDestination?.route)
    }

    @Test
    fun searchFocusSendsAnUnpaidUserToThePaywallOnly() {
        activity.setContent {
            val nav = rememberNavController()
            GlobalContext.get().get<AppNavigation>().initializeController(activity, nav)
            // The search field is the start destination, and the paywall route here takes no
            // argument.
            NavHost(nav, startDestination = "search") {
                composable("search") { SearchView(text = "", textChange = {}) }
                composable(NavNames.PAYWALL_UNIFIED.name) { Text("paywall") }
            }
        }
        tree.idle()
        fun focusSearch() {
            // The first node with editable text is the search field; its RequestFocus action
            // focuses it without a tap.
            val field = tree.nodes().first { it.config.contains(SemanticsProperties.EditableText) }
            field.config[SemanticsActions.RequestFocus].action!!.invoke()
            tree.idle(1000)
        }
        // focus events within 600 ms of the last one are dropped
        val premium = TestPremium.register(unpaid = true)
        // The 700 ms wait clears the 600 ms window, so this focus is not dropped.
        Thread.sleep(700)
        focusSearch()
        assertTrue(tree.texts().contains("paywall"))

        // The registered flag is changed and the paywall popped. A second focus, again past the
        // window, then has to leave the user on the search screen.
        premium.set(false)
        GlobalContext.get().get<AppNavigation>().navHost.popBackStack()
        tree.idle(1000)
        Thread.sleep(700)
        focusSearch()
        assertFalse(tree.texts().contains("paywall"))
    }
}
