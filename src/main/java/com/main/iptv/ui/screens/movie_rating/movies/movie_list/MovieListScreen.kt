/*
 * Builds the movie list screen: it resolves a MoviesListViewModel from the current Koin scope and
 * hands it down through a composition local, so the content composable reads it without a
 * parameter. The top area switches on the genre flow's Resource state to show an error text, a
 * spinner or a selectable genre list. Below it, a label row carries a filter icon that opens a
 * dropdown whose choice is sent to setSort. The remaining height holds a grid of titles that asks
 * the model for the next page when its end is reached.
 */
package com.main.iptv.ui.screens.movie_rating.movies.movie_list

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.movie_rating.R
import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.utils.Resource
import com.main.iptv.ui.screens.movie_rating.common.FilterDropDownMenu
import com.main.iptv.ui.screens.movie_rating.common.GenreList
import com.main.iptv.ui.screens.movie_rating.common.MovieGrid

import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject

/**
 * Reading this outside a provider throws from the default factory, so MovieListContent works only
 * inside the CompositionLocalProvider set up by MovieListScreen.
 */
val LocalMovieViewModel = staticCompositionLocalOf<MoviesListViewModel> { error("No SearchView provided") }

@Composable
fun MovieListScreen() {
    val scope = currentKoinScope()
    // Injecting with the explicit current scope makes the model come from whatever Koin scope
    // encloses this composable.
    val model: MoviesListViewModel = koinInject(scope = scope)
    CompositionLocalProvider(LocalMovieViewModel provides model) {
        MovieListContent()
    }
}

@Composable
private fun MovieListContent() {
    val model = LocalMovieViewModel.current
    // remember keeps the same flow instance across recompositions so collection is not restarted;
    // the Loading initial value shows the spinner until the first emission.
    val result by remember { model.genresStateFlow }.collectAsState(initial = Resource.Loading())
    // The flow itself is passed on, leaving collection of the selected genre to GenreList.
    val selectedGenreStateFlow = model.selectedGenreStateFlow
    // Set true by the filter icon click and back to false by the menu's dismiss callback.
    var expanded by remember { mutableStateOf(false) }
    var offset by remember {
        mutableStateOf(DpOffset.Zero)
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(modifier = Modifier.height(10.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            when (result) {

                is Resource.Error -> Text(text = stringResource(R.string.error), color = ThemeValues.colors.textColor)

                is Resource.Loading -> {
                    CircularProgressIndicator()
                }
                is Resource.Success -> {
                    // The explicit cast is needed because result is a delegated property, which
                    // Kotlin cannot smart-cast.
                    val data = (result as Resource.Success<List<Genre>>).data
                    // Keying on the list's string form recreates GenreList, dropping its
                    // remembered state, whenever the genres' text representation changes; an equal
                    // list keeps the existing instance.
                    key(data.toString()) {
                        GenreList(
                            modifier = Modifier.padding(horizontal = 12.dp),
                            list = data,
                            selectedFlow = selectedGenreStateFlow,
                            select = { model.selectGenre(it) }
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) lets the label take all width left over, pushing the filter icon to the
            // row's end.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = stringResource(R.string.action))
            }
            // Wrapping the icon and the menu in one Box anchors the dropdown to the icon.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(id = com.main.iptv.R.drawable.ic_filter_horizontal),
                    contentDescription = null,
                    modifier = Modifier.width(24.dp).height(24.dp).viewClick(action = { expanded = true })
                )
                FilterDropDownMenu(
                    expanded = expanded,
                    offset = offset,
                    selectAction = { model.setSort(it) },
                    onDismissRequest = { expanded = false }
                )
            }
        }

        // weight(1f) in the Column gives the grid all height left after the spacers, genre area
        // and filter row.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            MovieGrid(
                dataState = model.titleList,
                endOfTheList = { model.loadNextPage() })
        }
    }
}
