/*
 * Hosts the phone media section: it reuses a cached PhoneMediaViewModel or gets a new one, exposes
 * it to descendants through a composition local, and runs a two-route nav graph from the folder
 * list to a per-folder video list. Subscreens read the view model from LocalPhoneMediaViewModel,
 * so they have to stay inside PhoneMediaSubscreen's provider.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.navigation.appDestination
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.subscreens.MediaFoldersSubscreen
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.subscreens.MediaListSubscreen
import org.koin.compose.currentKoinScope

/**
 * There is no default value, so reading this outside the provider set up in PhoneMediaSubscreen
 * throws during composition.
 */
val LocalPhoneMediaViewModel = compositionLocalOf<PhoneMediaViewModel> {
    throw IllegalStateException("No PhoneMediaViewModel provided")
}

@Composable
fun PhoneMediaSubscreen(
    controller: NavHostController = rememberAnimatedNavController(),
) {
    val koinRootScope = currentKoinScope()
    // The cached view model is keyed by this composable's position in the composition
    val holderKey = "default_" + currentCompositeKeyHash.toString(36)
    var mediaViewModel =
        remember { getViewModelFromHolder<PhoneMediaViewModel>(holderKey) }
    // On a cache miss, a new instance comes from the root Koin scope and is stored in mapHolder
    // under holderKey, tied to this position in the composition.
    if (mediaViewModel == null) {
        mediaViewModel =
            remember(null, koinRootScope) { koinRootScope.get<PhoneMediaViewModel>() }
        mapHolder[holderKey] = mediaViewModel
    }
    CompositionLocalProvider(
        LocalPhoneMediaViewModel provides mediaViewModel
    ) {
        PhoneMediaContent(controller)
    }
}

@Composable
fun PhoneMediaContent(
    navHostController: NavHostController,
) {
    AnimatedNavHost(
        navHostController,
        startDestination = "Screen1",
    ) {
        appDestination("Screen1") {
            MediaFoldersSubscreen(
                navHostController = navHostController,
            )
        }
        // The folder name is passed as a path segment; if the argument is missing, the list screen
        // gets an empty string.
        appDestination("Screen2/{folderName}") {
            val folderName = it.arguments?.getString("folderName") ?: ""
            MediaListSubscreen(
                folderName,
                navHostController = navHostController,
            )
        }
    }
}
