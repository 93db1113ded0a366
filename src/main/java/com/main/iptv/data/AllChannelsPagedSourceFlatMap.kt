/*
 * Turns one search query into a channel paging flow from the repository and relays every value it
 * produces to the caller's collector, sharing sourceFlow with the provider it builds.
 */
package com.main.iptv.data

import com.main.iptv.base.share_interfaces.paging.SourceHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll

/** Emits the paged channel flow for each search query passed through flatMapLatest. */
class AllChannelsPagedSourceFlatMap(
    private val repository: IptvChannelsRepositoryImpl,
    private val sourceFlow: MutableStateFlow<SourceHelper?>,
) {
    suspend fun emitQuery(collector: FlowCollector<Any>, query: String) {
        val flow = repository.getPagingChannelsDataFlow(
            AllChannelsPagingSourceProvider(
                repository = repository,
                query = query,
                sourceFlow = sourceFlow,
            )
        )

        // emitAll keeps this call suspended until that flow ends or the collecting coroutine is
        // cancelled.
        collector.emitAll(flow)
    }
}
