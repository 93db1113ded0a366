/*
 * Shows the favorite movies page: a grid of favorite titles, or an icon and a hint text when there
 * are none. FavoritesScreen obtains a FavoritesViewModel, reusing one stored in a shared holder
 * for this composition position before falling back to Koin. It then provides that view model to
 * FavoritesContent and its children through LocalFavoritesViewModel. FavoritesContent reads the
 * favorites straight from the repository as a state flow, and it recomposes whenever that list
 * changes.
 */
package com.main.iptv.ui.screens.movie_rating.movies.favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.main.iptv.R
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.toStateFlow
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.ui.screens.movie_rating.common.MovieGrid

import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.core.scope.Scope

/**
 * Reading this local outside a provider fails with an error. FavoritesScreen supplies the value
 * for its subtree.
 */
val LocalFavoritesViewModel: ProvidableCompositionLocal<FavoritesViewModel> =
	staticCompositionLocalOf<FavoritesViewModel> {
		error("No SearchView provided")
	}

@Composable
fun FavoritesScreen() {
	val scope: Scope = currentKoinScope()
	// Reuse a view model kept in the holder for this composition position, otherwise create and store one
	val key = "default_" + currentCompositeKeyHash.toString(36)
	val viewModel =
		remember { getViewModelFromHolder<FavoritesViewModel>(key) }
			?: koinInject<FavoritesViewModel>(scope = scope).also { mapHolder[key] = it }

	CompositionLocalProvider(LocalFavoritesViewModel provides viewModel) {
		FavoritesContent()
	}
}

@Composable
private fun FavoritesContent() {
	val coroutineScope = rememberCoroutineScope()
	val repository: MoviesRepository = koinInject()
	val favoriteTitles = remember {
		// The remember means the flow is built once for this composition, not on every
		// recomposition, and it is tied to the remembered coroutine scope.
		repository.favoriteTitles.toStateFlow(emptyList(), coroutineScope)
	}
	val titlesList = favoriteTitles.collectAsState().value

	if (titlesList.isNotEmpty()) {
		Column(
			modifier = Modifier.fillMaxSize(),
		) {
			// The grid is given the flow itself, not the collected list, together with an empty
			// trailing lambda.
			MovieGrid(favoriteTitles) {}
		}
	} else {
		Column(
			modifier = Modifier.fillMaxSize(),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Image(
				painter = painterResource(R.drawable.ic_film_details_like),
				contentDescription = null,
				colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor2),
			)
			DpPadding(4)
			Text(
				text = stringResource(com.main.iptv.movie_rating.R.string.no_favorite_movies),
				color = ThemeValues.colors.hintColor2,
				textAlign = TextAlign.Center,
			)
		}
	}
}
