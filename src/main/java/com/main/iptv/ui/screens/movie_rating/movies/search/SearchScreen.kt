/*
 * Shows the movie search results, or a hint when there are none. The list comes from the shared
 * MainMovieViewModel's titleList state. An empty list gives a centred tinted image with a short
 * hint text, and any other list gives a MovieGrid. The grid reads the same titleList flow and
 * calls loadNextPage to ask for more.
 */
package com.main.iptv.ui.screens.movie_rating.movies.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.main.iptv.R
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.screens.movie_rating.common.MovieGrid
import com.main.iptv.ui.screens.movie_rating.movies.MainMovieViewModel
import com.main.iptv.ui.screens.movie_rating.movies.LocalMainMovieViewModel

import org.koin.compose.koinInject

@Composable
fun SearchScreen(
    modifier: Modifier = Modifier,
    model: MainMovieViewModel = LocalMainMovieViewModel.current,
    navigation: AppNavigation = koinInject()
) {
    // collectAsState subscribes to the StateFlow, so each new emission recomposes this screen and
    // picks the branch again from the current value.
    val list by model.titleList.collectAsState()
    if (list.isEmpty()) {
        Column(
            modifier = modifier, verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it and the text below carries the meaning.
            Image(
                painter = painterResource(R.drawable.ic_empty_search),
                contentDescription = null,
                colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor2),
            )
            DpPadding(4)
            Text(
                text = stringResource(com.main.iptv.movie_rating.R.string.start_searching_to_get_a_list_of_movies_here),
                modifier = Modifier.width(200.dp),
                color = ThemeValues.colors.hintColor2,
                textAlign = TextAlign.Center
            )
            DpPadding(70)
        }
    } else {
        Column(
            modifier = modifier, verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // MovieGrid is handed the flow itself rather than the collected list, and it decides
            // when the paging lambda runs.
            MovieGrid(model.titleList) {
                model.loadNextPage()
            }
        }
    }
}
