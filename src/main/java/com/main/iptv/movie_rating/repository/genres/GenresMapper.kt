package com.main.iptv.movie_rating.repository.genres

import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.genres.GenresApi
import com.main.iptv.movie_rating.database.entity.GenreDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object GenresMapper {
    /** The stored genres; an empty table gives null, so the caller fetches them. */
    fun mapToGenres(genres: Flow<List<GenreDb>>): Flow<List<Genre>?> = genres.map { list ->
        list.takeIf { it.isNotEmpty() }?.map { Genre(it.originalName, it.apiOption, it.localizedName) }
    }

    /**
     * The API's genres (the id is the value the API filters by), after "All" and, unless the API
     * has no popular titles ([appMode]), "Popular".
     */
    fun mapToGenres(genresApi: GenresApi, appMode: Boolean): List<Genre> =
        listOf(Genre.allGenre) + listOfNotNull(Genre.popularGenre.takeIf { !appMode }) +
            genresApi.genres.map { Genre(originalName = it.name, apiOption = it.id.toString()) }

    fun mapToGenreDbs(genres: List<Genre>): List<GenreDb> = genres.map {
        GenreDb(id = it.apiOption ?: it.originalName, originalName = it.originalName, localizedName = it.localizedName, apiOption = it.apiOption)
    }
}
