/*
 * Maps a stream of nullable channel rows to favourite flags by wrapping each downstream collector
 * in a mapping collector.
 */
package com.main.iptv.data

import com.main.iptv.database.ChannelDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavStateFlowMap(private val upstream: Flow<ChannelDb?>) : Flow<Boolean> {


    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FavStateFlowMapCollector(downstream = collector))
    }
}
