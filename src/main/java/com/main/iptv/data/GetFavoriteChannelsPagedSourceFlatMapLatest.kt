/*
 * Streams paged favourite channels matching a query into the given collector. Every call creates a
 * new favourites source factory and relays all data the repository flow produces.
 */
package com.main.iptv.data

import androidx.paging.PagingData
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.base.share_entities.IptvChannelUI
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll

class GetFavoriteChannelsPagedSourceFlatMapLatest(
    private val repo: IptvChannelsRepositoryImpl,
    private val sourceFlow: MutableStateFlow<SourceHelper>
) {


    suspend fun invoke(
        collector: FlowCollector<PagingData<IptvChannelUI>>,
        query: String,

        ) {


        // This call suspends until the repository flow ends or the calling coroutine is cancelled.
        collector.emitAll(
            repo.getPagingChannelsDataFlow(
                GetFavoriteChannelsPagedSourceFlow(
                    repo = repo,
                    query = query,
                    sourceFlow = sourceFlow
                )
            )

        )
    }


}
