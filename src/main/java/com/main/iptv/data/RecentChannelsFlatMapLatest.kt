/*
 * Builds, for one playlist id, a paged flow of recent channels and forwards all of it to the
 * collector, storing each newly created paging source with the database in the shared sourceFlow.
 */
package com.main.iptv.data

import androidx.paging.PagingData
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.utils.PagingSourceHolderImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll

// For each upstream value, emits the paged recent channels for it.
internal class RecentChannelsFlatMapLatest(
    private val repository: IptvChannelsRepositoryImpl,
    private val sourceFlow: MutableStateFlow<SourceHelper>
) {
    suspend operator fun invoke(
        collector: FlowCollector<PagingData<IptvChannelUI>>,
        value: Any?
    ) {
        // value must be a non-null String playlist id, because any other value, null included,
        // makes this cast throw.
        val playListId = value as String
        val flow = repository.getPagingChannelsDataFlow {
            val source = repository.database.channelDao()
                .getRecentChannelsPagingSource(playListId)
            // Publish the newly created paging source together with the database.
            sourceFlow.value = PagingSourceHolderImpl(repository.database, source)
            source
        }
        // emitAll suspends until the paged flow completes or this call is cancelled.
        collector.emitAll(flow)
    }
}
