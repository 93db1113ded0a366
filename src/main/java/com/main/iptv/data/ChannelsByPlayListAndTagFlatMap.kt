/*
 * Turns one search query into a channel paging flow limited to the play list id and tag fixed at
 * construction, and relays every value that flow produces to the caller's collector.
 */
package com.main.iptv.data

import com.main.iptv.base.share_interfaces.paging.SourceHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll

/** Emits the paged channel flow of one tag for each search query passed through flatMapLatest. */
class ChannelsByPlayListAndTagFlatMap(
    private val repository: IptvChannelsRepositoryImpl,
    private val playListId: Long,
    private val tag: String,
    private val sourceFlow: MutableStateFlow<SourceHelper?>,
) {
    suspend fun emitQuery(collector: FlowCollector<Any>, query: String) {
        val flow = repository.getPagingChannelsDataFlow(
            ChannelsByPlayListAndTagPagingSourceProvider(
                repository = repository,
                playListId = playListId,
                tag = tag,
                query = query,
                sourceFlow = sourceFlow
            )
        )
        // emitAll keeps this call suspended until that flow completes or the coroutine is
        // cancelled.
        collector.emitAll(flow)
    }
}
