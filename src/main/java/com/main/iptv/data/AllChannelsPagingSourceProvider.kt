/*
 * Supplies channel paging sources for one query: each call asks the channel DAO for a new source
 * and, before returning it, stores it together with the database in sourceFlow, replacing whatever
 * was stored there.
 */
package com.main.iptv.data

import androidx.paging.PagingSource
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.database.ChannelDb
import com.main.iptv.utils.PagingSourceHolderImpl
import kotlinx.coroutines.flow.MutableStateFlow

/** Creates a new paging source and publishes it through sourceFlow. */
class AllChannelsPagingSourceProvider(
    private val repository: IptvChannelsRepositoryImpl,
    private val query: String,
    private val sourceFlow: MutableStateFlow<SourceHelper?>,
) : Function0<PagingSource<Int, ChannelDb>> {
    override fun invoke(): PagingSource<Int, ChannelDb> {
        return repository.database.channelDao().getAllChannelsPagingSource(query).also {
            // Because sourceFlow holds a single value, observers of it see only the most recently
            // created source.
            sourceFlow.value = PagingSourceHolderImpl(
                repository.database,
                it,
            )
        }
    }
}
