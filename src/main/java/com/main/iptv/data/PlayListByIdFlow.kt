package com.main.iptv.data

import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.database.PlayListDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps a nullable database playlist to its UI form, passing null through.
internal class PlayListByIdFlow(
    private val upstream: Flow<PlayListDb?>,
    private val repository: IptvChannelsRepositoryImpl,
) : Flow<PlayListUI?> {
    override suspend fun collect(collector: FlowCollector<PlayListUI?>) {
        // A null playlist is forwarded as null rather than dropped, so collectors also learn when
        // no matching row exists.
        upstream.collect { db -> collector.emit(db?.let { with(repository) { it.toPlayListUIData() } }) }
    }
}
