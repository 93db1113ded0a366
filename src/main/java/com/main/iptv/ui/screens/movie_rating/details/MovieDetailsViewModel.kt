/*
 * Turns one title's repository flow into LiveData of detail rows, keeping loading and error states
 * while mapping a successful title to an ordered list of sections.
 */
package com.main.iptv.ui.screens.movie_rating.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.movie_rating.utils.Resource
import com.main.iptv.ui.screens.movie_rating.common.TitlesViewModel
import com.main.iptv.ui.screens.movie_rating.details.data.MovieDetailsUI

import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Factory

@Factory
class MovieDetailsViewModel(
  private val moviesRepository: MoviesRepository
) : TitlesViewModel(moviesRepository) {

  /**
   * Errors keep their throwable, Loading carries no data, and only Success is mapped; asLiveData
   * collects the flow only while the LiveData is observed.
   */
  fun getTitleLiveData(
    id: String
  ): LiveData<Resource<List<MovieDetailsUI>>> =
    moviesRepository.getTitleFlow(id)
      .map<Resource<Titles.Title>, Resource<List<MovieDetailsUI>>> { resource ->
        when (resource) {
          is Resource.Error -> Resource.Error(resource.throwable)
          is Resource.Loading -> Resource.Loading()
          is Resource.Success -> Resource.Success(mapToMovieDetailsUI(resource.data))
        }
      }.asLiveData()

  private fun mapToMovieDetailsUI(
    title: Titles.Title
  ): List<MovieDetailsUI> = mutableListOf<MovieDetailsUI>().apply {
    add(MovieDetailsUI.Header(title))
    // Without a description only the header is shown, and the optional sections below are skipped.
    val description = title.description ?: return@apply
    // A null or blank name adds no title row; the row order is header, title, genres, description.
    if (description.titleName?.isNotBlank() == true) add(MovieDetailsUI.Title(title))
    description.genres?.takeIf(List<Genre>::isNotEmpty)?.let { add(MovieDetailsUI.Genres(it)) }
    add(MovieDetailsUI.Description(description))
  }
}
