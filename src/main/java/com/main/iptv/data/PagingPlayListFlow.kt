/*
 * Wraps a cold upstream flow of paged database playlists, so each collection re-collects it and
 * converts items through the repository's toPlayListUIData extension.
 */
package com.main.iptv.data

import androidx.paging.PagingData
import androidx.paging.map
import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.database.PlayListDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted page of database playlists to UI playlists.
internal class PagingPlayListFlow(
    private val upstream: Flow<PagingData<PlayListDb>>,
    private val repository: IptvChannelsRepositoryImpl
) : Flow<PagingData<PlayListUI>> {
    override suspend fun collect(collector: FlowCollector<PagingData<PlayListUI>>) {
        // PagingData.map is lazy: the conversion runs per item as pages load, not for the whole
        // list here.
        upstream.collect { value ->
            var data = value.map { with(repository) { it.toPlayListUIData() } }
            collector.emit(data)
        }
    }
}
