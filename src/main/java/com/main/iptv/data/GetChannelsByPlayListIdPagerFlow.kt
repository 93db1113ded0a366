/*
 * On each call, creates a database paging source for a playlist's channels filtered by a query. It
 * stores that source together with the database in the shared source flow, then returns it to the
 * caller.
 */
package com.main.iptv.data

import androidx.paging.PagingSource
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.database.ChannelDb
import com.main.iptv.utils.PagingSourceHolderImpl
import kotlinx.coroutines.flow.MutableStateFlow

class GetChannelsByPlayListIdPagerFlow(
    private val repo: IptvChannelsRepositoryImpl,
    private val playListId: Long,
    private val query: String,
    private val sourceFlow: MutableStateFlow<SourceHelper>
) : () -> PagingSource<Int, ChannelDb> {

    override fun invoke(): PagingSource<Int, ChannelDb> {


        val pagingSource = repo.database.channelDao().getChannelsPagingSource(
            playListId,
            query

        )

        // The holder is assigned before the return, so the shared flow already refers to this
        // source when the caller gets it.
        sourceFlow.value =
            PagingSourceHolderImpl(
                repo.database,
                pagingSource
            )

        return pagingSource
    }


}
