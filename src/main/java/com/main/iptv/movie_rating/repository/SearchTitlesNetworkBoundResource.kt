/*
 * Builds a cold flow for one page of title search results. It emits Loading, calls the search
 * endpoint with the query and the page as a string, and then emits one Success with mapped Titles
 * or one Error.
 */
package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.api.data.titles.TitlesApi
import com.main.iptv.movie_rating.repository.titles.TitlesMapper
import com.main.iptv.movie_rating.utils.Resource

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import retrofit2.Response

fun MoviesRepositoryImpl.searchTitlesNetworkBoundResource(
    query: String,
    page: Int,
): Flow<Resource<Titles>> =
    flow {
        emit(Resource.Loading())
        val result: Resource<Titles> = try {
            val response: Response<TitlesApi> =
                apiService.searchTitles(
                    title = query,
                    page = page.toString(),
                )
            // A non-2xx status code and a null body on a successful response both become Errors.
            if (response.isSuccessful) {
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
            // Cancellation is rethrown so the coroutine stops instead of emitting an Error; every
            // other throwable becomes Resource.Error.
            if (e is CancellationException) throw e
            e.printStackTrace()
            Resource.Error(e)
        }
        emit(result)
    }
