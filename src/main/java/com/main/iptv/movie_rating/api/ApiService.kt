/*
 * Retrofit endpoint declarations for movie genres, details, discovery, credits and search. Every
 * path starts with a slash, so Retrofit resolves it against the base URL's host root, not its
 * path. Null @Query arguments are left out of the URL.
 */
package com.main.iptv.movie_rating.api

import com.main.iptv.movie_rating.api.data.genres.GenresApi
import com.main.iptv.movie_rating.api.data.titles.ActorsResponseApi
import com.main.iptv.movie_rating.api.data.titles.TitlesApi
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @GET("/3/genre/movie/list")
    suspend fun getGenres(): GenresApi

    /**
     * The details call defaults append_to_response to trailers, so callers get them unless they
     * pass another value.
     */
    @GET("/3/movie/{id}")
    suspend fun getTitle(
        @Path("id") id: String,
        @Query("append_to_response") append_to_response: String = "trailers",
    ): TitlesApi.TitleApi

    /**
     * Discovery needs an upper release-date bound and, by default, at least 10 votes per title.
     */
    @GET(value = "/3/discover/movie")
    suspend fun getTitles(
        @Query("with_genres") genres: String? = null,
        @Query("page") page: Int? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("primary_release_date.lte") releaseDate: String,
        @Query("vote_count.gte") voteCountMin: Int = 10
    ): Response<TitlesApi>

    /**
     * Same endpoint as getTitles, but with a default vote minimum of 500 and no genre filter.
     */
    @GET("/3/discover/movie")
    suspend fun getPopularTitles(
        @Query("page") page: Int?,
        @Query("sort_by") sortBy: String?,
        @Query("primary_release_date.lte") releaseDate: String?,
        @Query("vote_count.gte") voteCount: Int = 500,
    ): Response<TitlesApi>

    @GET("/3/movie/{id}/credits")
    suspend fun getTitleCast(
        @Path("id") id: String,
        @Query("info") info: String = "extendedCast",
    ): ActorsResponseApi

    /**
     * Unlike the discovery calls, page is passed here as a String.
     */
    @GET("/3/search/movie")
    suspend fun searchTitles(
        @Query("query") title: String,
        @Query("year") year: String? = null,
        @Query("page") page: String? = null
    ): Response<TitlesApi>
}
