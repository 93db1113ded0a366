package com.main.iptv.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits the paged play list flow for each search query passed through flatMapLatest. */
class AllPlayListsPagerFlatMap(
    private val repository: IptvChannelsRepositoryImpl,
) {
    /**
     * Unlike the channel flat maps, no sourceFlow is passed, so play list sources are never
     * published.
     */
    suspend fun emitQuery(collector: FlowCollector<Any>, query: String) {
        val flow = repository.getPagingPlayListDataFlow(
            AllPlayListsPagingSourceProvider(
                repository = repository,
                query = query
            )
        )
        collector.emitAll(flow)
    }
}
