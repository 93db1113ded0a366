/*
 * Turns a flow of search queries into a single flow of search results for a fixed page. Each query
 * goes to a collector that forwards into the outer flow either a NoQueryException error or every
 * value from a network search.
 */
package com.main.iptv.movie_rating.repository

import android.util.Log

import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.exceptions.MovieException
import com.main.iptv.movie_rating.utils.Resource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/** Turns each emitted search query into the results of a network search for the given page. */
internal fun MoviesRepositoryImpl.searchTitlesTransform(
    queries: Flow<String?>,
    page: Int,
): Flow<Resource<Titles>> = flow {
    // Collection is sequential, so one query's search finishes emitting before the next query is
    // received.
    queries.collect(SearchTitlesCollector(this, page, this@searchTitlesTransform))
}

private class SearchTitlesCollector(
    private val collector: FlowCollector<Resource<Titles>>,
    private val page: Int,
    private val impl: MoviesRepositoryImpl,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        Log.d(
            MoviesRepositoryImpl.TAG,
            "searchTitlesFlow: Searching titles for query: $value, page: $page",
        )
        // Null, empty or whitespace-only queries skip the network and yield a single Error.
        if (value.isNullOrBlank()) {
            collector.emit(Resource.Error(MovieException.NoQueryException))
        } else {
            val titles: Flow<Resource<Titles>> =
                impl.searchTitlesNetworkBoundResource(
                    query = value,
                    page = page,
                )
            collector.emitAll(titles)
        }
    }
}
