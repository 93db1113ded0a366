/*
 * Reads and replaces last-update timestamps: one row per title id in last_title_update, and a
 * genre row read with no key.
 */
package com.main.iptv.movie_rating.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.main.iptv.movie_rating.database.entity.LastUpdateGenreDb
import com.main.iptv.movie_rating.database.entity.LastUpdateTitleDb

@Dao
interface LastUpdateDao {

    @Query("select * from last_title_update where id = :id")
    suspend fun getLastTitleUpdate(id: String): LastUpdateTitleDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLastTitleUpdate(lastUpdateDb: LastUpdateTitleDb)

    /**
     * There is no WHERE clause; since LastUpdateGenreDb's id defaults to 0 and inserts replace,
     * the table stays at one row while writers keep that default.
     */
    @Query("select * from last_genre_update")
    suspend fun getLastGenresUpdate(): LastUpdateGenreDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLastGenresUpdate(lastUpdateDb: LastUpdateGenreDb)

}
