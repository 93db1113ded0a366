/*
 * Builds the movie search screen around a SearchMoviesViewModel that survives by call position. It
 * reuses an instance from mapHolder under a key taken from the composite key hash, or else gets
 * one from the current Koin scope and stores it there. SearchContent then reads it through
 * LocalSearchViewModel.
 */
package com.main.iptv.ui.screens.movie_rating.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.mapHolder

import org.koin.compose.currentKoinScope

@Composable
fun SearchScreen() {
    val koinScope = currentKoinScope()
    // The composite key hash is stable for this position in the composition, so coming back to the
    // same place finds the same stored instance.
    val viewModelKey = "default_" + currentCompositeKeyHash.toString(36)
    // Reuse a view model kept in the holder, otherwise create one from Koin and store it
    val searchViewModel = remember { getViewModelFromHolder<SearchMoviesViewModel>(viewModelKey) }
        ?: remember(null, koinScope) { koinScope.get<SearchMoviesViewModel>() }.also { mapHolder[viewModelKey] = it }
    CompositionLocalProvider(LocalSearchViewModel provides searchViewModel) {
        SearchContent()
    }
}

/**
 * Static local: reading it with no provider above throws, and a new provided value recomposes the
 * whole provided subtree.
 */
val LocalSearchViewModel = staticCompositionLocalOf<SearchMoviesViewModel> { error("No SearchView provided") }

@Composable
private fun SearchContent(
) {
}
