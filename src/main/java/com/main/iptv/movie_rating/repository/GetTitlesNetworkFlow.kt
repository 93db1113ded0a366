package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.QueryRequestParams
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.utils.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** One page of titles for [params] from the network (networkBoundTitles), in the form flow(...) takes. */
class GetTitlesNetworkFlow(
    private val params: QueryRequestParams,
    private val repo: MoviesRepositoryImpl,
    private val page: Int,
) : suspend (FlowCollector<Resource<Titles>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Resource<Titles>>) =
        collector.emitAll(repo.networkBoundTitles(params, page))
}
