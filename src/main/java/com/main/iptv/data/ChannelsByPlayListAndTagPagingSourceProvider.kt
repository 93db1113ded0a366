/*
 * Supplies paging sources of channels in one play list and tag that match one query; every call
 * builds a new source from the channel DAO and records it, wrapped with the database, in
 * sourceFlow before returning it.
 */
package com.main.iptv.data

import androidx.paging.PagingSource
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.database.ChannelDb
import com.main.iptv.utils.PagingSourceHolderImpl
import kotlinx.coroutines.flow.MutableStateFlow

/** Creates a new paging source and publishes it through sourceFlow. */
class ChannelsByPlayListAndTagPagingSourceProvider(
    private val repository: IptvChannelsRepositoryImpl,
    private val playListId: Long,
    private val tag: String,
    private val query: String,
    private val sourceFlow: MutableStateFlow<SourceHelper?>,
) : Function0<PagingSource<Int, ChannelDb>> {
    override fun invoke(): PagingSource<Int, ChannelDb> {
        return repository.database.channelDao()
            .getChannelsByTagPagingSource(
                playListId,
                tag,
                query
            ).also {
                // Any earlier value in sourceFlow is overwritten, so it tracks only the latest
                // source.
                sourceFlow.value = PagingSourceHolderImpl(
                    repository.database,
                    it
                )
            }
    }
}
