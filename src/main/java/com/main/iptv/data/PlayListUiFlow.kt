/*
 * Exposes a flow of play list rows as a PlayListUI flow: each collect subscribes to the source
 * anew and routes its lists through a PlayListMapCollector, which converts them for the caller's
 * collector.
 */
package com.main.iptv.data

import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.database.PlayListDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayListUiFlow(
    private val source: Flow<List<PlayListDb>>,
    private val repository: IptvChannelsRepositoryImpl,
) : Flow<List<PlayListUI>> {

    override suspend fun collect(collector: FlowCollector<List<PlayListUI>>) {

        source.collect(
            PlayListMapCollector(
                downstream = collector,
                repository = repository
            )
        )
    }
}
