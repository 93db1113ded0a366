/*
 * Emits paged channel UI data restricted to one id, one tag and a search query. The id and tag are
 * fixed per instance, while the query can change with each call. Every call builds a new tag-based
 * source factory and forwards its repository flow in full.
 */
package com.main.iptv.data

import androidx.paging.PagingData
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.base.share_entities.IptvChannelUI
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll

class GetChannelsByTagPagedSourceFlatMapLatest(
    private val repo: IptvChannelsRepositoryImpl,
    private val id: Long,
    private val tag: String,
    private val sourceFlow: MutableStateFlow<SourceHelper>
) {


    suspend fun invoke(
        collector: FlowCollector<PagingData<IptvChannelUI>>,
        query: String,

    ) {


        collector.emitAll(
            repo.getPagingChannelsDataFlow(
                GetChannelsByTagPagedSourceFlow(
                    repo = repo,
                    id = id,
                    tag = tag,
                    query = query,
                    sourceFlow = sourceFlow
                )
            )

        )
    }


}
