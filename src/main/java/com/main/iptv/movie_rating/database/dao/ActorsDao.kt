/*
 * Room read and write for the one actors row per movie id; the read is a Flow that emits null
 * until a row with that movie_id exists.
 */
package com.main.iptv.movie_rating.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.main.iptv.movie_rating.database.entity.ActorsDB
import kotlinx.coroutines.flow.Flow

@Dao
interface ActorsDao {

    @Transaction
    @Query("select * from actors where movie_id = :movieId")
    fun getTitleActorsFlow(movieId: String?): Flow<ActorsDB?>

    /**
     * REPLACE overwrites the row with the same movie_id, and Room then makes getTitleActorsFlow
     * emit the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateTitleActors(actorsDB: ActorsDB)

}
