/*
 * Supplies play list paging sources for one query by asking the play list DAO for a new source on
 * every call.
 */
package com.main.iptv.data

import androidx.paging.PagingSource
import com.main.iptv.database.PlayListDb

class AllPlayListsPagingSourceProvider(
    private val repository: IptvChannelsRepositoryImpl,
    private val query: String,
) : Function0<PagingSource<Int, PlayListDb>> {
    override fun invoke(): PagingSource<Int, PlayListDb> {
        return repository.database.playListDao().getPlayListPagingSource(query)
    }
}
