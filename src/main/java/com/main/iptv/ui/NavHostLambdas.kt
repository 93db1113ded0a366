/*
 * Provides each navigation destination's composable content as a lambda stored on a singleton
 * object, so every destination reuses the same function value. Most entries call a screen with no
 * arguments or with fixed ones. The player entry is the only one with logic: it reads
 * PlayerPlaySource and either shows PlayerScreen or leaves the destination through a Koin-injected
 * AppNavigation.
 */
package com.main.iptv.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.player.PlayerPlaySource
import com.main.iptv.player.ui.PlayerScreen
import com.main.iptv.sport_events.ui.SportScreen
import com.main.iptv.ui.screens.SplashScreen
import com.main.iptv.ui.screens.TutorialScreen
import com.main.iptv.ui.screens.contact_us_screen.ContactUsScreen
import com.main.iptv.ui.screens.movie_rating.details.DetailsScreen
import com.main.iptv.ui.screens.movie_rating.movies.MovieScreen
import com.main.iptv.ui.screens.onboarding.OnboardingScreen
import com.main.iptv.ui.screens.paywall_screen.PaywallOnboardingScreen
import com.main.iptv.ui.screens.paywall_screen.PaywallScreen
import com.main.iptv.ui.screens.paywall_screen.unified.UnifiedPaywallScreen
import com.main.iptv.ui.screens.prescreen.PreScreen
import org.koin.compose.koinInject

/**
 * Composable content for the NavHost destinations.
 */
internal object NavHostLambdas {

    val splashScreen: @Composable () -> Unit = { SplashScreen() }
    val onboardingScreen: @Composable () -> Unit = { OnboardingScreen() }
    val preScreen: @Composable () -> Unit = { PreScreen() }
    val movieScreen: @Composable () -> Unit = { MovieScreen() }
    val detailsScreen: @Composable () -> Unit = { DetailsScreen() }
    /**
     * The source is read once, when this destination first composes; later changes to
     * PlayerPlaySource.getSource() are ignored until it leaves composition and re-enters.
     */
    val playerScreen: @Composable () -> Unit = {
        val source = remember { PlayerPlaySource.getSource() }
        if (source != null) {
            // source is a local val, so the null check smart-casts it to non-null here.
            PlayerScreen(source)
        } else {
            // No play source set: leave the player destination right away
            val navigation = koinInject<AppNavigation>()
            // The destination shows only an empty Box while the pop is pending.
            Box {
                // The constant key makes the effect start once per entry into composition, not on
                // every recomposition, and it runs after composition instead of changing
                // navigation during it.
                LaunchedEffect(null) { navigation.navHost.popBackStack() }
            }
        }
    }
    /**
     * The argument is a constant, so this destination always passes the same value.
     */
    val tutorialScreen: @Composable () -> Unit = { TutorialScreen(true) }
    val paywallScreen: @Composable () -> Unit = { PaywallScreen() }
    val paywallOnboardingScreen: @Composable () -> Unit = { PaywallOnboardingScreen() }
    /**
     * The paywall always gets the main screen's route name, whichever destination opened it.
     */
    val unifiedPaywallScreen: @Composable () -> Unit = { UnifiedPaywallScreen(NavNames.MAIN_SCREEN) }
    val contactUsScreen: @Composable () -> Unit = { ContactUsScreen() }
    val sportScreen: @Composable () -> Unit = { SportScreen() }
}
