/*
 * Room access to the genre table: a Flow of every row, a bulk replacing insert and a delete of all
 * rows.
 */
package com.main.iptv.movie_rating.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.main.iptv.movie_rating.database.entity.GenreDb
import kotlinx.coroutines.flow.Flow

@Dao
interface GenresDao {

    @Query("select * from genre")
    fun getGenres(): Flow<List<GenreDb>>

    /**
     * This is not a suspend function, so Room requires callers to run it off the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGenres(genres: List<GenreDb>)

    @Transaction
    @Query("delete from genre")
    suspend fun deleteAllGenres()

}
