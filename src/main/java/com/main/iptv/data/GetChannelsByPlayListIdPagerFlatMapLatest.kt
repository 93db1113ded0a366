/*
 * Feeds a collector with paged channel UI data for a single playlist, narrowed by a query. Each
 * call wraps the query in a new factory and relays every value of the resulting repository flow.
 */
package com.main.iptv.data

import androidx.paging.PagingData
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.base.share_entities.IptvChannelUI
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll

class GetChannelsByPlayListIdPagerFlatMapLatest(
    private val repo: IptvChannelsRepositoryImpl,
    private val playListId: Long,
    private val sourceFlow: MutableStateFlow<SourceHelper>
) {

    suspend fun invoke(
        collector: FlowCollector<PagingData<IptvChannelUI>>,
        query: String
    ) {

        // emitAll keeps this call suspended for as long as the repository flow keeps running.
        collector.emitAll(
            repo.getPagingChannelsDataFlow(

                GetChannelsByPlayListIdPagerFlow(
                    repo = repo,
                    playListId = playListId,
                    query = query,
                    sourceFlow = sourceFlow
                )
            )
        )
    }
}
