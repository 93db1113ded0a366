/*
 * Wraps a downstream collector so that each emitted list of PlayListDb rows is converted, in
 * order, into PlayListUI items with the repository's toPlayListUIData extension before being
 * passed on.
 */
package com.main.iptv.data

import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.database.PlayListDb
import kotlinx.coroutines.flow.FlowCollector

class PlayListMapCollector<T>(
    private val downstream: FlowCollector<List<PlayListUI>>,
    private val repository: IptvChannelsRepositoryImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val list = (value as List<PlayListDb>).map { with(repository) { it.toPlayListUIData() } }
        downstream.emit(list)
    }
}
