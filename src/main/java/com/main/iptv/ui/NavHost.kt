package com.main.iptv.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.NavNames.*
import com.main.iptv.base.navigation.appDestination
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.sport_events.ui.EventScreen
import com.main.iptv.sport_events.ui.LeaguesScreen
import com.main.iptv.ui.screens.InstructionsScreen
import com.main.iptv.ui.screens.TutorialScreen
import com.main.iptv.ui.screens.WebObserverScreen
import com.main.iptv.ui.screens.main_screen.LocalMainViewModel
import com.main.iptv.ui.screens.main_screen.MainScreen
import com.main.iptv.ui.screens.main_screen.MainScreenViewModel
import com.main.iptv.ui.screens.paywall_screen.unified.UnifiedPaywallScreen
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Builds the animated navigation graph on the controller held by the injected AppNavigation,
 * starting at the splash route. Each destination wraps its screen in appNavigation.Content, either
 * with a shared lambda from NavHostLambdas or with an inline composable built from the route's
 * arguments.
 */
@Composable
fun NavHost(appNavigation: AppNavigation = koinInject()) {
    AnimatedNavHost(
        navController = appNavigation.navHost,
        startDestination = SPLASH.name
    ) {
        appDestination(SPLASH.name) {
            appNavigation.Content(NavHostLambdas.splashScreen)
        }

        appDestination(ONBOARDING_SCREEN.name) {
            appNavigation.Content(NavHostLambdas.onboardingScreen)
        }

        appDestination(PRE_SCREEN.name) {
            appNavigation.Content(NavHostLambdas.preScreen)
        }

        // Where a completed purchase leads: the app's first screen.
        appDestination(POST_SCREEN_SUCCESS.name) {
            // This route renders the same preScreen lambda as PRE_SCREEN, so both routes show
            // identical content while keeping separate back-stack entries.
            appNavigation.Content(NavHostLambdas.preScreen)
        }

        appDestination(MOVIE_SCREEN.name) {
            appNavigation.Content(NavHostLambdas.movieScreen)
        }

        appDestination(
            route = MOVIE_DETAILS_SCREEN.name,
        ) {
            appNavigation.Content(NavHostLambdas.detailsScreen)
        }

        appDestination(
            route = "${MAIN_SCREEN.name}/{route}",
        ) {
            // A missing route argument falls back to the Playlists tab; first throws
            // NoSuchElementException when the value matches no BottomNavItem route, as for
            // MAIN_SCREEN/unknown.
            val route = it.arguments?.getString("route") ?: BottomNavItem.Playlists.route
            val currentNavItem = BottomNavItem.list().first { it.route == route }
            appNavigation.Content {
                // The scope is read here, inside the composable, so the later koinInject call
                // resolves against the Koin scope of this composition.
                val scope = currentKoinScope()
                // The view model is cached under a key derived from the composition position
                val key = "default_" + currentCompositeKeyHash.toString(36)
                // The holder lookup is remembered across recompositions. When mapHolder has
                // nothing under the key, a MainScreenViewModel is injected with the current tab as
                // its parameter and stored under that key, so a later lookup with the same key
                // returns the stored instance.
                var mainViewModel: MainScreenViewModel? = remember { getViewModelFromHolder(key) }
                if (mainViewModel == null) {
                    mainViewModel = koinInject<MainScreenViewModel>(scope = scope) {
                        parametersOf(currentNavItem)
                    }
                    mapHolder[key] = mainViewModel
                }

                // MainScreen takes no arguments and reads the view model through
                // LocalMainViewModel, so it must be composed inside this provider.
                CompositionLocalProvider(LocalMainViewModel provides mainViewModel) {
                    MainScreen()
                }
            }
        }

        appDestination(PLAYER_SCREEN.name) {
            appNavigation.Content(NavHostLambdas.playerScreen)
        }

        appDestination(INSTRUCTION_SCREEN.name) {
            appNavigation.Content { InstructionsScreen() }
        }

        appDestination(PAYWALL_SCREEN.name) {
            appNavigation.Content(NavHostLambdas.paywallScreen)
        }

        appDestination(PAYWALL_ONBOARDING_SCREEN.name) {
            appNavigation.Content(NavHostLambdas.paywallOnboardingScreen)
        }
        
        // Entry для унифицированного paywall с параметрами
        appDestination(PAYWALL_UNIFIED.name + "/{previousScreen}") { backStackEntry ->
            val previousScreenArg = backStackEntry.arguments?.getString("previousScreen")
            // A missing argument defaults to MAIN_SCREEN; valueOf throws IllegalArgumentException
            // unless the text exactly matches a NavNames constant name.
            val previousScreen = NavNames.valueOf(previousScreenArg ?: MAIN_SCREEN.name)
            
            appNavigation.Content { 
                UnifiedPaywallScreen(previousScreen = previousScreen)
            }
        }
        
        // The bare route handles navigation that supplies no previousScreen segment and uses the
        // shared lambda instead of the parameterised screen above.
        appDestination(PAYWALL_UNIFIED.name) {
            appNavigation.Content(NavHostLambdas.unifiedPaywallScreen)
        }

        appDestination(CONTACT_US_SCREEN.name) {
            appNavigation.Content(NavHostLambdas.contactUsScreen)
        }

        appDestination(WEB_OBSERVER_SCREEN.name + "/{type}") { backStackEntry ->
            val typeArg = backStackEntry.arguments?.getString("type") ?: WebType.PRIVACY.name
            // valueOf throws IllegalArgumentException for any text that is not a WebType constant
            // name; only an absent argument falls back to PRIVACY.
            val type = WebType.valueOf(typeArg)
            appNavigation.Content { WebObserverScreen(type) }
        }

        appDestination(
            route = SPORT_SCREEN.name
        ) {
            appNavigation.Content(NavHostLambdas.sportScreen)
        }

        appDestination(
            route = "${SPORT_LEAGUE_SCREEN.name}/{sportId}/{name}"
        ) { backStackEntry ->
            val sportId = backStackEntry.arguments?.getString("sportId")?.toInt() ?: 0
            // A missing sportId becomes 0 and a missing name becomes empty; a non-numeric sportId
            // makes toInt throw NumberFormatException.
            val name = backStackEntry.arguments?.getString("name") ?: ""
            appNavigation.Content { LeaguesScreen(sportId, name) }
        }

        appDestination(
            route = "${SPORT_EVENT_SCREEN.name}/{sportId}/{leagueId}"
        ) { backStackEntry ->
            val sportId = backStackEntry.arguments?.getString("sportId")?.toInt() ?: 0
            // Both ids follow the same rule: absent means 0, and non-numeric text throws in toInt.
            val leagueId = backStackEntry.arguments?.getString("leagueId")?.toInt() ?: 0
            appNavigation.Content { EventScreen(sportId, leagueId) }
        }

        appDestination(
            route = TUTORIAL_SCREEN.name + "/{isShortVersion}"
        ) { backStackEntry ->
            val isShortArg = backStackEntry.arguments?.getString("isShortVersion")?.toBoolean() ?: true
            appNavigation.Content { TutorialScreen(isShortArg) }
        }
    }
}
