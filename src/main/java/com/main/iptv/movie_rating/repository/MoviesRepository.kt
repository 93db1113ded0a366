/*
 * Declares the movie data contract: genres and titles as Resource-wrapped flows, favorite titles
 * with count queries, and suspend setters for genre, search and sort, with current sort and genre
 * exposed as state flows.
 */
package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.titles.Sort
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.utils.Resource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface MoviesRepository {
    val genres: Flow<Resource<List<Genre>>>
    val favoriteTitles: Flow<List<Titles.Title>>
    /**
     * Pages default to 1, so callers that don't page get the first page.
     */
    fun getTitles(page: Int = 1): Flow<Resource<Titles>>
    fun searchTitlesFlow(page: Int = 1): Flow<Resource<Titles>>
    fun getTitleFlow(id: String): Flow<Resource<Titles.Title>>
    val favoriteTitlesCount: Flow<Int>
    suspend fun getFavoriteTitles(): List<Titles.Title>
    suspend fun getFavCount(): Int
    suspend fun getCountFavoriteMovies(): Int
    suspend fun removeFavoriteTitle(title: Titles.Title)
    suspend fun addFavoriteTitle(title: Titles.Title)
    /**
     * Accepts null, though selectedGenreFlow holds a non-null Genre.
     */
    suspend fun selectGenre(genre: Genre?)
    suspend fun setSearchQuery(query: String?)
    suspend fun setSearchFavoritesQuery(query: String?)
    suspend fun setSort(sort: Sort)
    val sortFlow: StateFlow<Sort>
    val selectedGenreFlow: StateFlow<Genre>

    companion object {
        // Default cap of two favorites, readable through the companion without a repository
        // instance.
        const val DEFAULT_MAX_FREE_FAVORITE_MOVIES = 2
    }
}
