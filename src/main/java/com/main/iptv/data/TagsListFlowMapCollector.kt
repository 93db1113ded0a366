/*
 * Forwards each emitted tag list downstream in UI form, after dropping every tag whose first tag
 * entry is "Undefined".
 */
package com.main.iptv.data

import com.main.iptv.base.share_entities.PlayListTag
import com.main.iptv.base.share_entities.PlayListTagUI
import com.main.iptv.base.share_entities.toUI
import kotlinx.coroutines.flow.FlowCollector

class TagsListFlowMapCollector(
    private val collector: FlowCollector<List<PlayListTagUI>>,
) : FlowCollector<List<PlayListTag>> {
    override suspend fun emit(value: List<PlayListTag>) {
        collector.emit(
            value
                .filter { it.tag.first() != "Undefined" }
                .toUI()
        )
    }
}
