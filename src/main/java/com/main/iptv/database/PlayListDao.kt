/*
 * Room queries over the playlist table: one-shot suspend reads, Flows that re-emit after table
 * changes, and paging sources capped at 31 rows.
 */
package com.main.iptv.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import kotlinx.coroutines.flow.Flow

@Dao
interface PlayListDao : BaseDao<PlayListDb> {

    @Query("SELECT * FROM PlayListDb")
    suspend fun getPlayList(): List<PlayListDb>

    @Query("SELECT * FROM PlayListDb WHERE id in (:idList)")
    suspend fun getPlayLists(idList: List<Long>): List<PlayListDb>

    /**
     * Runs every update in one transaction, so a failure part way rolls back the earlier ones;
     * null entries are skipped.
     */
    @Transaction
    suspend fun updateItemsList(itemList: List<PlayListDb?>){
        itemList.forEach {
            it?.let { update(it) }
        }
    }

    @Query("DELETE FROM PlayListDb WHERE id IN (:idList)")
    suspend fun deletePlayLists(idList: List<Long>): Unit

    @Query("SELECT * FROM PlayListDb")
    fun getPlayListFlow(): Flow<List<PlayListDb?>>

    /**
     * LIMIT 31 caps the whole result, so paging never loads more than 31 playlists.
     */
    @Query("SELECT * FROM PlayListDb LIMIT 31")
    fun getPlayListPagingSource(): PagingSource<Int, PlayListDb>

    /**
     * Searches the playlist name.
     */
    @Query("SELECT * FROM PlayListDb WHERE name LIKE '%' || :searchQuery || '%' LIMIT 31")
    fun getPlayListPagingSource(searchQuery: String): PagingSource<Int, PlayListDb>

    /**
     * Null when no playlist is marked favourite; if several are, Room returns the first row found.
     */
    @Query("SELECT * FROM PlayListDb WHERE isFav = 1")
    suspend fun getFavPlayList(): PlayListDb?

    @Query("SELECT COUNT(*) FROM PlayListDb")
    suspend fun getPlayListsCount(): Int

    /**
     * Emits again whenever the table changes, with null while no favourite exists.
     */
    @Query("SELECT * FROM PlayListDb WHERE isFav = 1")
    fun getFavPlayListFlow(): Flow<PlayListDb?>

    @Query("SELECT * FROM PlayListDb WHERE id = :id")
    suspend fun getPlayListById(id: Long): PlayListDb?

    @Query("SELECT * FROM PlayListDb WHERE id = :id")
    fun getPlayListByIdFlow(id: Long): Flow<PlayListDb?>


    /**
     * If several playlists share the url or uri, only the first row found is returned.
     */
    @Query("SELECT * FROM PlayListDb WHERE downloadUrlOrUrl = :urlOrUri LIMIT 1")
    suspend fun getPlayListByUrlOrUri(urlOrUri: String): PlayListDb?
}
