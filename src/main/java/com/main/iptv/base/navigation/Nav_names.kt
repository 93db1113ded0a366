/*
 * Navigation helpers that build a slash-separated route from a NavNames constant plus optional
 * arguments and pass it to the nav controller held by the Koin-registered AppNavigation. Every
 * call looks that controller up afresh, so Koin must be started with AppNavigation bound in its
 * root scope beforehand. Some variants also pop the current screen so that back skips it.
 */
package com.main.iptv.base.navigation

import android.util.Log
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import org.koin.mp.KoinPlatformTools

/**
 * The route is the constant name, then each argument after a slash, inserted unchanged. For
 * example, MOVIE_DETAILS_SCREEN with "42" and "en" gives MOVIE_DETAILS_SCREEN/42/en, and with no
 * args it gives MOVIE_DETAILS_SCREEN.
 */
fun NavNames.navigate(
    inclusive: Boolean = false,
    vararg args: String,
) {
    val navController = KoinPlatformTools
        .defaultContext()
        .get()
        .scopeRegistry
        .rootScope
        .get<AppNavigation>(
            clazz = AppNavigation::class,
            qualifier = null,
            parameters = null,
        ).navHost
    val otherArgs = if (args.isEmpty()) {
        ""
    } else {
        "/${args.joinToString("/")}"
    }
    if (!inclusive) {
        navController.navigate(this.name + otherArgs)
    } else {
        navController.navigate(this.name + otherArgs) {
            // This pops everything up to and including the current destination, so back skips it.
            // If there is no current entry, the options builder returns early and navigation goes
            // ahead without popping.
            popUpTo(navController.currentBackStackEntry?.destination?.id ?: return@navigate) {
                this.inclusive = true
            }
        }
    }
}

fun NavNames.navigate(withBackPress: Boolean = true){
    val navController = KoinPlatformTools
        .defaultContext()
        .get()
        .scopeRegistry
        .rootScope
        .get<AppNavigation>(
            clazz = AppNavigation::class,
            qualifier = null,
            parameters = null,
        ).navHost
    // Passing withBackPress = false applies the same inclusive pop of the current screen as above.
    if(withBackPress){
        navController.navigate(this.name)
    } else {
        navController.navigate(this.name){
            popUpTo(navController.currentBackStackEntry?.destination?.id ?: return@navigate) {
                this.inclusive = true
            }
        }
    }
}

fun NavNames.navigate(vararg args: String){
    val navController = KoinPlatformTools
        .defaultContext()
        .get()
        .scopeRegistry
        .rootScope
        .get<AppNavigation>(
            clazz = AppNavigation::class,
            qualifier = null,
            parameters = null,
        ).navHost
    // A slash is always inserted, so a call with no args yields the name followed by a trailing
    // slash.
    navController.navigate(this.name + "/${args.joinToString("/")}")
}

fun NavNames.navigateToMain(bottomNavItem: BottomNavItem, withBackPress: Boolean = true){
    val navController = KoinPlatformTools
        .defaultContext()
        .get()
        .scopeRegistry
        .rootScope
        .get<AppNavigation>(
            clazz = AppNavigation::class,
            qualifier = null,
            parameters = null,
        ).navHost
    // The route is the name plus the bottom item's own route, e.g. MAIN_SCREEN followed by a slash
    // and that route.
    if(withBackPress){
        Log.d("NavNamesTAG", "Navigating to ${this.name}/${bottomNavItem.route} , withBackPress = $withBackPress")
        navController.navigate(this.name + "/${bottomNavItem.route}")
    } else {
        Log.d("NavNamesTAG", "Navigating to ${this.name}/${bottomNavItem.route}, withBackPress = $withBackPress")
        navController.navigate(this.name + "/${bottomNavItem.route}") {
            popUpTo(navController.currentBackStackEntry?.destination?.id ?: return@navigate) {
                this.inclusive = true
            }
        }
    }
}

fun NavNames.navigateToWeb(type: WebType){
    val navController = KoinPlatformTools
        .defaultContext()
        .get()
        .scopeRegistry
        .rootScope
        .get<AppNavigation>(
            clazz = AppNavigation::class,
            qualifier = null,
            parameters = null,
        ).navHost
    // The WebType constant's name becomes the single route argument.
    navController.navigate(this.name + "/${type.name}")
}
