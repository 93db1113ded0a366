/*
 * Maps pager page indices to screens: page 0 shows the movie list and page 1 shows favorites.
 */
package com.main.iptv.ui.screens.movie_rating.movies

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import com.main.iptv.ui.screens.movie_rating.movies.favorites.FavoritesScreen
import com.main.iptv.ui.screens.movie_rating.movies.movie_list.MovieListScreen

internal val moviePages: @Composable PagerScope.(Int) -> Unit = { index ->
    when (index) {
        0 -> MovieListScreen()
        // An index other than 0 or 1 renders nothing, because the when has no else branch.
        1 -> FavoritesScreen()
    }
}
