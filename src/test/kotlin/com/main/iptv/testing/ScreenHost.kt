package com.main.iptv.testing

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Text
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
 * Hosts the screens under the routes that ui/NavHost.kt gives them (NavHost is not in the
 * build until the start issue); the routes of screens that later issues bring show their name.
 */
fun AppCompatActivity.showScreens(start: String) = setContent {
    val navigation = GlobalContext.get().get<AppNavigation>()
    val controller = rememberAnimatedNavController()
    navigation.initializeController(this, controller)
    AnimatedNavHost(controller, startDestination = start) {
        appDestination(NavNames.PRE_SCREEN.name) { navigation.Content { PreScreen() } }
        appDestination("${NavNames.MAIN_SCREEN.name}/{route}") { entry ->
            val item = BottomNavItem.list().first { it.route == entry.arguments?.getString("route") }
            navigation.Content {
                val model = remember { GlobalContext.get().get<MainScreenViewModel> { parametersOf(item) } }
                CompositionLocalProvider(LocalMainViewModel provides model) { MainScreen() }
            }
        }
        appDestination("${NavNames.PAYWALL_UNIFIED.name}/{previousScreen}") {
            navigation.Content { UnifiedPaywallScreen(NavNames.valueOf(it.arguments!!.getString("previousScreen")!!)) }
        }
        appDestination(NavNames.PAYWALL_UNIFIED.name) { navigation.Content { UnifiedPaywallScreen(NavNames.MAIN_SCREEN) } }
        appDestination(NavNames.MOVIE_SCREEN.name) { navigation.Content { MovieScreen() } }
        appDestination(NavNames.MOVIE_DETAILS_SCREEN.name) { navigation.Content { DetailsScreen() } }
        appDestination(NavNames.PLAYER_SCREEN.name) { PlayerScreen(PlayerPlaySource.getSource()!!) }
        appDestination(NavNames.SPORT_SCREEN.name) { navigation.Content { SportScreen() } }
        appDestination("${NavNames.SPORT_LEAGUE_SCREEN.name}/{sportId}/{name}") {
            navigation.Content { LeaguesScreen(it.arguments!!.getString("sportId")!!.toInt(), it.arguments!!.getString("name")!!) }
        }
        appDestination("${NavNames.SPORT_EVENT_SCREEN.name}/{sportId}/{leagueId}") {
            navigation.Content { EventScreen(it.arguments!!.getString("sportId")!!.toInt(), it.arguments!!.getString("leagueId")!!.toInt()) }
        }
        for (name in listOf(NavNames.INSTRUCTION_SCREEN, NavNames.CONTACT_US_SCREEN)) {
            appDestination(name.name) { Text(name.name) }
        }
        appDestination("${NavNames.TUTORIAL_SCREEN.name}/{isShortVersion}") { Text(NavNames.TUTORIAL_SCREEN.name) }
        appDestination("${NavNames.WEB_OBSERVER_SCREEN.name}/{type}") { Text("${NavNames.WEB_OBSERVER_SCREEN.name} ${it.arguments?.getString("type")}") }
    }
}
