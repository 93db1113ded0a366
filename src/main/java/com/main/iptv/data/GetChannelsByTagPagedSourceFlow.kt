/*
 * Opens a paging source over channels that match an id, a tag and a query. It records the source
 * with the database in the shared source flow, then returns it.
 */
package com.main.iptv.data

import androidx.paging.PagingSource
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.database.ChannelDb
import com.main.iptv.utils.PagingSourceHolderImpl
import kotlinx.coroutines.flow.MutableStateFlow

class GetChannelsByTagPagedSourceFlow(
    private val repo: IptvChannelsRepositoryImpl,
    private val id: Long,
    private val tag: String,
    private val query: String,
    private val sourceFlow: MutableStateFlow<SourceHelper>
) : () -> PagingSource<Int, ChannelDb> {

    override operator fun invoke(): PagingSource<Int, ChannelDb> {
        val pagingSource =
            repo.database.channelDao().getChannelsByTagPagingSource(
                id,
                tag,
                query
            )
        // This overwrites any earlier holder. A StateFlow keeps only its latest value, so older
        // sources can no longer be reached through it.
        sourceFlow.value =
            PagingSourceHolderImpl(
                repo.database,
                pagingSource
            )

        return pagingSource
    }

}
