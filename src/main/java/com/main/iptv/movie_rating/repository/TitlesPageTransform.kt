/*
 * Turns a flow of query parameters into a flow of title-page resources for one fixed page number.
 * For each parameter set emitted upstream, it builds a GetTitlesNetworkFlow and forwards every
 * resource it produces to the downstream collector.
 */
package com.main.iptv.movie_rating.repository

import android.util.Log
import com.main.iptv.movie_rating.api.data.QueryRequestParams
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class TitlesPageTransform(
    private val thisTransform: Flow<QueryRequestParams>,
    private val page: Int,
    private val repo: MoviesRepositoryImpl
) : suspend (
        FlowCollector<Resource<Titles>>
) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<Resource<Titles>>) {
        // Collection is sequential: emitAll suspends until the inner network flow completes, so
        // the next query parameters wait until the previous fetch has finished.
        thisTransform.collect { queryParams ->
            Log.d(MoviesRepositoryImpl.TAG, "getTitles: Getting titles for page: ${page}, query params: ${queryParams}")
            val networkFlow = flow(GetTitlesNetworkFlow(queryParams, repo, page))
            collector.emitAll(networkFlow)
        }
    }
}
