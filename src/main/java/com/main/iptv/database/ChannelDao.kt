/*
 * Room queries over the channel table, mostly filtered by playListId. Suspend functions read or
 * delete once, Flow queries re-emit whenever the table changes, and PagingSource queries feed
 * paged lists that are invalidated on each change. Searches match the name anywhere through LIKE,
 * and tag filters compare country minus its last character, the same expression getTagsFlow groups
 * by.
 */
package com.main.iptv.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query

import com.main.iptv.base.share_entities.PlayListTag

import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao : BaseDao<ChannelDb> {

    @Query("SELECT * FROM ChannelDb WHERE playListId = :playListId")
    suspend fun getChannels(playListId: Long): List<ChannelDb>

    /**
     * Ids with no matching row are ignored; only rows that exist are deleted.
     */
    @Query("DELETE FROM ChannelDb WHERE id IN (:idList)")
    suspend fun deleteChannels(idList: List<Long>): Unit

    @Query("DELETE FROM ChannelDb WHERE playListId = :playListId")
    suspend fun deleteChannelsByPlaylistId(playListId: Long): Unit

    @Query("SELECT * FROM ChannelDb WHERE playListId = :playListId")
    fun getChannelFlow(playListId: Long): Flow<List<ChannelDb>>

    @Query("SELECT * FROM ChannelDb WHERE playListId = :playListId")
    fun getChannelPagingSource(playListId: Long): PagingSource<Int, ChannelDb>

    /**
     * LIKE '%' || query || '%' matches the text anywhere in the name; SQLite compares ASCII
     * letters case-insensitively, and an empty query matches every row of the playlist.
     */
    @Query(
        "SELECT * FROM ChannelDb WHERE playListId = :playListId " +
                "AND name LIKE '%' || :searchQuery || '%'"
    )
    fun getChannelsPagingSource(playListId: Long, searchQuery: String): PagingSource<Int, ChannelDb>

    /**
     * Re-emits the count whenever the table changes.
     */
    @Query("SELECT count(*) FROM ChannelDb WHERE playListId = :playListId")
    fun getChannelsCountByPlayListId(playListId: Long): Flow<Int>

    /**
     * Each tag is country minus its last character, e.g. "Sports1" becomes "Sports", with the
     * number of channels in it.
     */
    @Query(
        "SELECT DISTINCT SUBSTR(country, 1, LENGTH(country) - 1) AS tag, COUNT(*) AS count FROM ChannelDb " +
                "WHERE playListId = :playListId GROUP BY tag"
    )
    fun getTagsFlow(playListId: Long): Flow<List<PlayListTag>>

    @Query(
        "SELECT * FROM ChannelDb WHERE playListId = :playListId " +
                "And SUBSTR(country, 1, LENGTH(country) - 1) = :tag"
    )
    fun getChannelsByTagPagingSource(playListId: Long, tag: String): PagingSource<Int, ChannelDb>

    /**
     * True when at least one channel of the playlist has a non-empty url.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM ChannelDb WHERE playListId = :playListId AND url <> '')")
    suspend fun isListContainsTags(playListId: Long): Boolean

    /**
     * LIMIT 500 caps the whole result across all playlists, so paging stops after 500 channels.
     */
    @Query("SELECT * FROM ChannelDb LIMIT 500")
    fun getAllChannelsPagingSource(): PagingSource<Int, ChannelDb>

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM ChannelDb WHERE id = :id")
    suspend fun getChannelById(id: Long): ChannelDb?

    @Query("SELECT * FROM ChannelDb WHERE country = :category AND playListId = :playListId")
    fun getChannelsByCategoryPagingSource(
        playListId: Long,
        category: String
    ): PagingSource<Int, ChannelDb>

    @Query("SELECT * FROM ChannelDb WHERE name LIKE '%' || :searchQuery || '%' LIMIT 500")
    fun getAllChannelsPagingSource(searchQuery: String): PagingSource<Int, ChannelDb>

    @Query(
        "SELECT * FROM ChannelDb WHERE playListId = :playListId " +
                "AND SUBSTR(country, 1, LENGTH(country) - 1) = :tag " +
                "AND name LIKE '%' || :searchQuery || '%'"
    )
    fun getChannelsByTagPagingSource(
        playListId: Long,
        tag: String,
        searchQuery: String
    ): PagingSource<Int, ChannelDb>

    /**
     * Compares the full country value, unlike the tag queries that drop its last character.
     */
    @Query(
        "SELECT * FROM ChannelDb WHERE playListId = :playListId " +
                "AND country = :category " +
                "AND name LIKE '%' || :searchQuery || '%'"
    )
    fun getChannelsByCategoryPagingSource(
        playListId: Long,
        category: String,
        searchQuery: String
    ): PagingSource<Int, ChannelDb>

    /**
     * Newest ids first; only favourites whose name contains the query, at most 500.
     */
    @Query(
        "SELECT * FROM ChannelDb " +
                "WHERE isFav = 1 AND name LIKE '%' || :searchQuery || '%' " +
                "ORDER BY id DESC limit 500"
    )
    fun getFavoriteChannelsPagingSource(searchQuery: String): PagingSource<Int, ChannelDb>

    @Query(
        "SELECT * FROM ChannelDb WHERE id = :id"
    )
    /**
     * Emits null while the row is missing, and again after each change.
     */
    fun getChannelByIdFlow(id: Long): Flow<ChannelDb?>

    /**
     * Channels with lastWatchedDate 0 sort last; with no filter on watching, every channel can
     * appear, up to 500.
     */
    @Query(
        "SELECT * FROM ChannelDb " +
                "ORDER BY lastWatchedDate DESC " +
                "LIMIT 500"
    )
    fun getRecentChannelsPagingSource(): PagingSource<Int, ChannelDb>

    @Query(
        "SELECT * FROM ChannelDb " +
                "WHERE name LIKE '%' || :searchQuery || '%' " +
                "ORDER BY lastWatchedDate DESC " +
                "LIMIT 500"
    )
    fun getRecentChannelsPagingSource(searchQuery: String): PagingSource<Int, ChannelDb>

    @Query("SELECT * FROM ChannelDb WHERE isFav = 1 LIMIT 500")
    fun getFavoriteChannelPagingSource(): PagingSource<Int, ChannelDb>

    @Query("SELECT * FROM ChannelDb WHERE isFav = 1")
    fun getFavChannelFlow(): Flow<List<ChannelDb>>

    /**
     * Ids with no row are skipped, and the result order is not tied to the order of idList.
     */
    @Query("SELECT * FROM ChannelDb WHERE id in (:idList)")
    suspend fun getSelectedList(idList: List<Long>): List<ChannelDb>
}
