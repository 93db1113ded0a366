/*
 * Builds a cold flow that fetches one page of titles for a genre and sort, and chooses between a
 * popular-titles call and the general titles endpoint. It emits Loading first, then exactly one
 * more value: a Success carrying the mapped Titles, or an Error that holds either a message or the
 * caught throwable.
 */
package com.main.iptv.movie_rating.repository

import android.util.Log

import com.main.iptv.movie_rating.api.data.QueryRequestParams
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.api.data.titles.TitlesApi
import com.main.iptv.movie_rating.repository.titles.TitlesMapper
import com.main.iptv.movie_rating.utils.Resource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import retrofit2.Response

internal fun MoviesRepositoryImpl.networkBoundTitles(
    params: QueryRequestParams,
    page: Int,
): Flow<Resource<Titles>> = flow {
    emit(Resource.Loading())
    val result: Resource<Titles> = try {
        val genre = params.genre
        val sort = params.sort
        Log.d(
            MoviesRepositoryImpl.TAG,
            "getTitles: Fetching titles from network. Genre: $genre, sort: $sort",
        )
        val response: Response<TitlesApi> =
            if (genre.originalName == "Popular") {
                getPopularTitles(page, sort)
            } else {
                apiService.getTitles(genre.apiOption, page, sort.apiQuery, currentDate())
            }
        if (response.isSuccessful) {
            // A successful response with a null body still becomes an Error, not an empty Success.
            response.body()?.let { apiTitles ->
                val titles: Titles = TitlesMapper.mapApiTitles(apiTitles)
                Resource.Success(titles)
            } ?: Resource.Error(Exception("Response body is null"))
        } else {
            Resource.Error(
                Exception("Network request failed with code ${response.code()}"),
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        Resource.Error(e)
    }
    emit(result)
}
