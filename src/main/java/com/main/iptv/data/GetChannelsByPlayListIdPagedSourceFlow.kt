/*
 * Acts as a factory that opens a database paging source over one playlist's channels matching a
 * query. It publishes that source through the shared source flow before handing it back.
 */
package com.main.iptv.data

import androidx.paging.PagingSource
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.database.ChannelDb
import com.main.iptv.utils.PagingSourceHolderImpl
import kotlinx.coroutines.flow.MutableStateFlow

class GetChannelsByPlayListIdPagedSourceFlow(
    private val repo: IptvChannelsRepositoryImpl,
    private val playListId: Long,
    private val query: String,
    private val sourceFlow: MutableStateFlow<SourceHelper>
) : () -> PagingSource<Int, ChannelDb> {

    override operator fun invoke(): PagingSource<Int, ChannelDb> {
        val pagingSource = repo.database.channelDao().getChannelsPagingSource(
            playListId,
            query
        )

        // Each new source replaces the previous holder, so anything observing sourceFlow only sees
        // the most recent one.
        sourceFlow.value =
            PagingSourceHolderImpl(
                repo.database,
                pagingSource
            )

        return pagingSource
    }

}
