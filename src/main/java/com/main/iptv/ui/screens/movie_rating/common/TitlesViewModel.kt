/*
 * Toggles a title between favorite and not through MoviesRepository inside viewModelScope, and
 * reports the outcome through the onSuccess or onError callbacks run in that coroutine.
 */
package com.main.iptv.ui.screens.movie_rating.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.MoviesRepository
import kotlinx.coroutines.launch

open class TitlesViewModel(private val moviesRepository: MoviesRepository) : ViewModel() {

    fun processFavoriteState(
        title: Titles.Title,
        processAnyway: Boolean = false,
        onSuccess: () -> Unit,
        onError: () -> Unit,
    ) {
        viewModelScope.launch {
            // Adding a new favorite is refused once two are stored, unless forced
            if (!title.isFavorite) {
                val count = moviesRepository.getCountFavoriteMovies()
                // For example, with two favorites stored an unforced add calls onError and changes
                // nothing; removing a favorite never checks the count.
                if (count >= 2 && !processAnyway) {
                    onError()
                    return@launch
                }
            }
            handleTitleFavoriteState(title)
            onSuccess()
        }
    }

    private suspend fun handleTitleFavoriteState(title: Titles.Title) {
        // The branch follows the title's current isFavorite flag: a favorite is removed, any other
        // title is added.
        if (title.isFavorite) {
            moviesRepository.removeFavoriteTitle(title)
        } else {
            moviesRepository.addFavoriteTitle(title)
        }
    }
}
