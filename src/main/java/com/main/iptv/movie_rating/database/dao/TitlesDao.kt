/*
 * Room access to the title table: Flows of all titles, of one title or of favorites, a blocking
 * lookup by id, and a replacing write that makes those Flows emit again.
 */
package com.main.iptv.movie_rating.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.main.iptv.movie_rating.database.entity.TitleDB
import kotlinx.coroutines.flow.Flow

@Dao
interface TitlesDao {

    @Transaction
    @Query("select * from title")
    fun getTitles(): Flow<List<TitleDB>?>

    /**
     * This is neither suspend nor a Flow, so it must run off the main thread; it returns null when
     * no row has this id.
     */
    @Query("select * from title where id = :id")
    fun getTitle(id: String?): TitleDB?

    @Query("select * from title where id = :id")
    fun getTitleFlow(id: String?): Flow<TitleDB?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateTitle(titleDB: TitleDB)

    @Transaction
    @Query("select * from title where is_favorite = 1")
    fun getFavoriteTitlesFlow(): Flow<List<TitleDB>?>

    @Transaction
    @Query("select * from title where is_favorite = 1")
    suspend fun getFavoriteTitles(): List<TitleDB>?

}
