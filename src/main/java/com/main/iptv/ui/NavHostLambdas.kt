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

    val lambda1: @Composable () -> Unit = { SplashScreen() }
    val lambda2: @Composable () -> Unit = { OnboardingScreen() }
    val lambda3: @Composable () -> Unit = { PreScreen() }
    val lambda4: @Composable () -> Unit = { MovieScreen() }
    val lambda5: @Composable () -> Unit = { DetailsScreen() }
    /**
     * The source is read once, when this destination first composes; later changes to
     * PlayerPlaySource.getSource() are ignored until it leaves composition and re-enters.
     */
    val lambda6: @Composable () -> Unit = {
        val source = remember { PlayerPlaySource.getSource() }
        if (source != null) {
            // Using the remembered local keeps the player bound to one non-null source across
            // recompositions.
            PlayerScreen(source)
        } else {
            // No play source set: leave the player destination right away
            val navigation = koinInject<AppNavigation>()
            Box {
                // The constant key launches the effect once while this branch stays composed, so
                // recompositions never pop the back stack twice.
                LaunchedEffect(null) { navigation.navHost.popBackStack() }
            }
        }
    }
    val lambda7: @Composable () -> Unit = { TutorialScreen(true) }
    val lambda8: @Composable () -> Unit = { PaywallScreen() }
    val lambda9: @Composable () -> Unit = { PaywallOnboardingScreen() }
    val lambda10: @Composable () -> Unit = { UnifiedPaywallScreen(NavNames.MAIN_SCREEN) }
    val lambda11: @Composable () -> Unit = { ContactUsScreen() }
    val lambda12: @Composable () -> Unit = { SportScreen() }
}
