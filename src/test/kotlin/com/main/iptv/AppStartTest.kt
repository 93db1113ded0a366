package com.main.iptv

import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.appProperty
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import com.main.iptv.testing.launchApp
import com.main.iptv.testing.resetWindowRecomposer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The app as Android starts it: App from the manifest, then its launcher activity (on a device in
// dark mode, the app's own default, so that App's theme choice does not recreate the activity)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp-night")
class AppStartTest {
    @After
    fun tearDown() {
        resetWindowRecomposer()
        stopKoin()
    }

    private val nav get() = GlobalContext.get().get<AppNavigation>().navHost

    // the activity hands its NavHost over when its content is first composed
    private fun route() = runCatching { nav.currentDestination?.route }.getOrNull()

    private fun waitRoute(route: String, tree: ComposeTree) = try {
        AppKoin.waitFor { route() == route }
    } catch (e: AssertionError) {
        throw AssertionError("route $route not reached (at ${route()}); the screen shows ${tree.texts()}")
    }

    @Test
    fun aFreshInstallOnboardsThenPreScreenOpensEachCard() {
        val first = launchApp()
        val tree = ComposeTree(first.get())
        // splash, then onboarding on a fresh install
        waitRoute(NavNames.ONBOARDING_SCREEN.name, tree)
        tree.click("CONTINUE")
        waitRoute("${NavNames.PAYWALL_UNIFIED.name}/{previousScreen}", tree)
        assertFalse(appProperty<AppProperties.ShowOnBoarding>().get())
        tree.idle(1500)
        first.get().onBackPressedDispatcher.onBackPressed()
        waitRoute(NavNames.PRE_SCREEN.name, tree)

        // each card opens the screen it names
        for ((card, route) in listOf(
            "Channels" to "${NavNames.TUTORIAL_SCREEN.name}/{isShortVersion}",
            "Playlist" to "${NavNames.MAIN_SCREEN.name}/{route}",
            "Video player" to "${NavNames.MAIN_SCREEN.name}/{route}",
            "Favorites" to "${NavNames.MAIN_SCREEN.name}/{route}",
            "Movie ratings" to NavNames.MOVIE_SCREEN.name,
            "Sport events" to NavNames.SPORT_SCREEN.name,
        )) {
            tree.click(card)
            waitRoute(route, tree)
            nav.popBackStack()
            waitRoute(NavNames.PRE_SCREEN.name, tree)
            // PreScreen takes taps again once its entrance has finished
            tree.idle(1000)
        }
    }
}
