/*
 * Declares the data source for playlists and channels: counts, lookups by id, recent and favorite
 * marks, and paged channel lists narrowed by playlist, tag or category. Channel lists come back as
 * a DataHolder.PagingDataHolder, which pairs a PagingData flow with a source slot, while the
 * playlist pager returns a bare PagingData flow. Each paged method takes an optional search
 * StateFlow, defaulting to null only on the playlist and playlist-and-tag variants.
 */
package com.main.iptv.base.share_interfaces

import androidx.paging.PagingData
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_entities.PlayListTagUI
import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.base.share_interfaces.paging.DataHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface IptvChannelsRepository {

    suspend fun getPlayListsCount() : Int
    fun getAllPlayLists() : Flow<List<PlayListUI>>
    fun getAllChannelsPagedSource(searchStateFlow: StateFlow<String>?): DataHolder.PagingDataHolder<IptvChannelUI>
    fun getChannelsByPlayListIdPagedSource(
        playListId: Long, searchStateFlow: StateFlow<String>? = null
    ): DataHolder.PagingDataHolder<IptvChannelUI>
    suspend fun isListContainsTags(id: Long): Boolean
    fun getAllPlayListsPager(searchStateFlow: StateFlow<String>?): Flow<PagingData<PlayListUI>>
    fun getTagsList(id : Long): Flow<List<PlayListTagUI>>
    fun getChannelsCountByPlayListId(playListId: Long): Flow<Int>
    fun getChannelsByPlayListIdPager(
        playListId: Long, searchStateFlow: StateFlow<String>? = null
    ): DataHolder.PagingDataHolder<IptvChannelUI>
    fun getFavoriteChannelsPagedSource(searchStateFlow: StateFlow<String>?): DataHolder.PagingDataHolder<IptvChannelUI>
    fun getRecentChannelsPagedSource(searchStateFlow: StateFlow<String>?): DataHolder.PagingDataHolder<IptvChannelUI>
    fun getPlayListById(id : Long): Flow<PlayListUI?>
    /**
     * Nullable result, so callers must handle a missing channel.
     */
    suspend fun getChannelById(id: Long): IptvChannelUI?
    fun getChannelsByPlayListIdAndTagPagedSource(
        playListId: Long, tag: String, searchStateFlow: StateFlow<String>? = null
    ): DataHolder.PagingDataHolder<IptvChannelUI>
    /**
     * A plain function, so it can be called outside a coroutine.
     */
    fun setRecentChannel(id: Long)
    fun getChannelsByPlayListAndCategoryPagedSource(
        playListId: Long, category: String, searchStateFlow: StateFlow<String>?
    ): DataHolder.PagingDataHolder<IptvChannelUI>
    /**
     * The tag comes before the id here, unlike the playlist-and-tag variant, so positional
     * arguments must follow this order.
     */
    fun getChannelsByTagPagedSource(
        tag: String, id: Long, searchStateFlow: StateFlow<String>?
    ): DataHolder.PagingDataHolder<IptvChannelUI>
    fun getFavStateFlow(id: Long): Flow<Boolean>
    /**
     * Takes no target value, so the implementation decides the new state; read it back through
     * getFavStateFlow.
     */
    fun changeFavStatus(id: Long)
}
