package com.main.iptv.data

import com.main.iptv.database.ChannelDb
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each channel emission into its favourite flag, one Boolean per upstream value.
 */
class FavStateFlowMapCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<ChannelDb?> {


    // A missing channel counts as not favourite.
    override suspend fun emit(value: ChannelDb?) {
        downstream.emit(value?.isFav == true)
    }
}
