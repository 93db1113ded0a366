/*
 * Streams paged channel UI data for one playlist, filtered by a search query, into a collector
 * supplied by the caller. Each invoke builds a fresh source factory bound to that query and
 * forwards everything the repository's paging flow emits.
 */
package com.main.iptv.data

import androidx.paging.PagingData
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.base.share_entities.IptvChannelUI
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll

class GetChannelsByPlayListIdPagedSourceFlatMapLatest(
    private val repo: IptvChannelsRepositoryImpl,
    private val playListId: Long,
    private val sourceFlow: MutableStateFlow<SourceHelper>
) {

    suspend fun invoke(
        collector: FlowCollector<PagingData<IptvChannelUI>>,
        query: String
    ) {

        // This call stays suspended until the repository flow completes or the calling coroutine
        // is cancelled.
        collector.emitAll(
            repo.getPagingChannelsDataFlow(
                GetChannelsByPlayListIdPagedSourceFlow(
                    repo = repo,
                    playListId = playListId,
                    query = query,
                    sourceFlow = sourceFlow
                )
            )
        )
    }
}
