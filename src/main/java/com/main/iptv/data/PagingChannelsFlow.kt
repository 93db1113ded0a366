/*
 * Wraps a cold upstream flow of paged database channels, so each collection re-collects it and
 * converts items through the repository's toChannelUIData extension.
 */
package com.main.iptv.data

import androidx.paging.PagingData
import androidx.paging.map
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.database.ChannelDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted page of database channels to UI channels.
internal class PagingChannelsFlow(
    private val upstream: Flow<PagingData<ChannelDb>>,
    private val repository: IptvChannelsRepositoryImpl
) : Flow<PagingData<IptvChannelUI>> {
    override suspend fun collect(collector: FlowCollector<PagingData<IptvChannelUI>>) {
        upstream.collect { value ->
            var data = value.map { with(repository) { it.toChannelUIData() } }
            // Emitting from inside the upstream block keeps one coroutine, so a slow downstream
            // collector suspends the upstream.
            collector.emit(data)
        }
    }
}
