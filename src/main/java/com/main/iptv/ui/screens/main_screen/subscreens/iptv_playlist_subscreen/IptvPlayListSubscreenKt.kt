/*
 * Sets up a nested animated navigation graph for the playlist section with three routes: the
 * playlist list, a tag list for one id, and a channel list for one playlist id. Every route gets
 * the same controller, so its screen can navigate to the others. Each id is read from the route
 * path as a string and turned into a Long.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.main.iptv.base.navigation.appDestination
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens.PlayListsScreen
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens.PlaylistChannelsList
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens.TagsList

@ExperimentalAnimationApi
@Composable
fun PlaylistsHost(controller: NavHostController = rememberAnimatedNavController()) {
    AnimatedNavHost(navController = controller, startDestination = "Screen1") {
        appDestination("Screen1") {
            PlayListsScreen(controller)
        }
        // The id must be part of the path. For example, Screen2/42 passes 42 to TagsList.
        appDestination("Screen2/{id}") {
            Box() {
                // A missing id falls back to 0. A non-numeric id such as Screen2/abc makes toLong
                // throw NumberFormatException.
                TagsList(
                    controller,
                    it.arguments?.getString("id")?.toLong() ?: 0,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ThemeValues.colors.backgroundColor)
                )
            }
        }

        // Uses the same id parsing and zero fallback as Screen2, here passed as playListId.
        appDestination("Screen3/{id}") {
            PlaylistChannelsList(
                playListId = it.arguments?.getString("id")?.toLong() ?: 0,
                navHostController = controller,
            )
        }
    }
}
