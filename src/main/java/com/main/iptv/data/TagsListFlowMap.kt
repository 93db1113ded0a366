/*
 * Adapts a flow of tag lists into a flow of UI tag lists, with the conversion done lazily on each
 * collection.
 */
package com.main.iptv.data

import com.main.iptv.base.share_entities.PlayListTag
import com.main.iptv.base.share_entities.PlayListTagUI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TagsListFlowMap(
    private val flow: Flow<List<PlayListTag>>,
) : Flow<List<PlayListTagUI>> {
    override suspend fun collect(collector: FlowCollector<List<PlayListTagUI>>) {
        // Nothing runs until collected, and each collect collects the source again.
        flow.collect(TagsListFlowMapCollector(collector))
    }
}
