/*
 * Sets an activity's Compose content to an AnimatedNavHost that registers the app's screens under
 * their routes, started at whatever route the caller gives, so a test can open a screen directly.
 * The AppNavigation singleton from Koin is handed this activity and controller, and most screens
 * are wrapped in its Content. Koin must already be started, because the host and several
 * destinations resolve objects from GlobalContext. pickFile answers a pending activity-result
 * launch by reading ActivityResultRegistry's private fields through reflection. It then dispatches
 * RESULT_OK with a file Uri for each launched key.
 */
package com.main.iptv.testing

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.appDestination
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.ui.screens.main_screen.LocalMainViewModel
import com.main.iptv.ui.screens.main_screen.MainScreen
import com.main.iptv.ui.screens.main_screen.MainScreenViewModel
import com.main.iptv.ui.screens.paywall_screen.unified.UnifiedPaywallScreen
import com.main.iptv.ui.screens.prescreen.PreScreen
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.ui.screens.InstructionsScreen
import com.main.iptv.ui.screens.SplashScreen
import com.main.iptv.ui.screens.TutorialScreen
import com.main.iptv.ui.screens.WebObserverScreen
import com.main.iptv.ui.screens.contact_us_screen.ContactUsScreen
import com.main.iptv.ui.screens.onboarding.OnboardingScreen
import com.main.iptv.player.PlayerPlaySource
import com.main.iptv.player.ui.PlayerScreen
import com.main.iptv.sport_events.ui.EventScreen
import com.main.iptv.sport_events.ui.LeaguesScreen
import com.main.iptv.sport_events.ui.SportScreen
import com.main.iptv.ui.screens.movie_rating.details.DetailsScreen
import com.main.iptv.ui.screens.movie_rating.movies.MovieScreen
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * Hosts the screens under the routes that ui/NavHost.kt gives them, starting at any of them (the
 * app's NavHost always starts at the splash).
 */
fun AppCompatActivity.showScreens(start: String) = setContent {
    // Read from the global Koin context, so this fails if Koin has not been started before
    // setContent.
    val navigation = GlobalContext.get().get<AppNavigation>()
    // The controller is remembered, so recompositions keep the same back stack.
    val controller = rememberAnimatedNavController()
    // This runs on every composition of this content and gives the shared AppNavigation the
    // activity and this controller.
    navigation.initializeController(this, controller)
    // start must match one of the patterns below with its placeholders filled; for example,
    // "SPORT_EVENT_SCREEN/1/17" matches the sport-event pattern.
    AnimatedNavHost(controller, startDestination = start) {
        appDestination(NavNames.PRE_SCREEN.name) { navigation.Content { PreScreen() } }
        appDestination("${NavNames.MAIN_SCREEN.name}/{route}") { entry ->
            val item = BottomNavItem.list().first { it.route == entry.arguments?.getString("route") }
            navigation.Content {
                // remember keeps one view model for this entry's composition, built with the
                // bottom item as its Koin parameter.
                val model = remember { GlobalContext.get().get<MainScreenViewModel> { parametersOf(item) } }
                // MainScreen and its children read the view model through LocalMainViewModel.
                CompositionLocalProvider(LocalMainViewModel provides model) { MainScreen() }
            }
        }
        appDestination("${NavNames.PAYWALL_UNIFIED.name}/{previousScreen}") {
            // previousScreen must be the name of a NavNames constant, or valueOf throws
            // IllegalArgumentException.
            navigation.Content { UnifiedPaywallScreen(NavNames.valueOf(it.arguments!!.getString("previousScreen")!!)) }
        }
        // Without an argument, MAIN_SCREEN is passed as the previous screen.
        appDestination(NavNames.PAYWALL_UNIFIED.name) { navigation.Content { UnifiedPaywallScreen(NavNames.MAIN_SCREEN) } }
        appDestination(NavNames.MOVIE_SCREEN.name) { navigation.Content { MovieScreen() } }
        appDestination(NavNames.MOVIE_DETAILS_SCREEN.name) { navigation.Content { DetailsScreen() } }
        // This is the only destination not wrapped in navigation.Content. A player source must be
        // set before it opens, or the !! throws.
        appDestination(NavNames.PLAYER_SCREEN.name) { PlayerScreen(PlayerPlaySource.getSource()!!) }
        appDestination(NavNames.SPORT_SCREEN.name) { navigation.Content { SportScreen() } }
        appDestination("${NavNames.SPORT_LEAGUE_SCREEN.name}/{sportId}/{name}") {
            // A sportId that is not a number makes toInt throw NumberFormatException.
            navigation.Content { LeaguesScreen(it.arguments!!.getString("sportId")!!.toInt(), it.arguments!!.getString("name")!!) }
        }
        appDestination("${NavNames.SPORT_EVENT_SCREEN.name}/{sportId}/{leagueId}") {
            navigation.Content { EventScreen(it.arguments!!.getString("sportId")!!.toInt(), it.arguments!!.getString("leagueId")!!.toInt()) }
        }
        appDestination(NavNames.SPLASH.name) { navigation.Content { SplashScreen() } }
        appDestination(NavNames.ONBOARDING_SCREEN.name) { navigation.Content { OnboardingScreen() } }
        appDestination(NavNames.INSTRUCTION_SCREEN.name) { navigation.Content { InstructionsScreen() } }
        appDestination(NavNames.CONTACT_US_SCREEN.name) { navigation.Content { ContactUsScreen() } }
        // toBoolean yields true only for "true" in any letter case; any other value gives the
        // short version false.
        appDestination("${NavNames.TUTORIAL_SCREEN.name}/{isShortVersion}") {
            navigation.Content { TutorialScreen(it.arguments!!.getString("isShortVersion")!!.toBoolean()) }
        }
        appDestination("${NavNames.WEB_OBSERVER_SCREEN.name}/{type}") {
            navigation.Content { WebObserverScreen(WebType.valueOf(it.arguments!!.getString("type")!!)) }
        }
    }
}

/** Answers the system file picker, once the screen has opened it, with [file]. */
fun AppCompatActivity.pickFile(file: java.io.File) {
    val registry = activityResultRegistry
    fun <T> field(name: String) = androidx.activity.result.ActivityResultRegistry::class.java.getDeclaredField(name).apply { isAccessible = true }.get(registry) as T
    // launchedKeys holds keys that were launched but not yet answered. The wait lasts until the
    // screen has opened the picker, up to 20 s.
    AppKoin.waitFor { field<List<String>>("launchedKeys").isNotEmpty() }
    // keyToRc maps each key to its request code; a launched key without a code makes the !! below
    // throw.
    val keyToRc = field<Map<String, Int>>("keyToRc")
    // The keys are copied first, so the loop does not walk the registry's live list while results
    // are dispatched.
    field<List<String>>("launchedKeys").toList().forEach {
        registry.dispatchResult(keyToRc[it]!!, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
    }
}
