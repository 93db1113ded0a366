/*
 * Room access to the creators row for one movie id: the Flow read emits null while no row matches,
 * and each insert replaces any row with the same movie_id.
 */
package com.main.iptv.movie_rating.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.main.iptv.movie_rating.database.entity.CreatorsDirectorsWritersDB
import kotlinx.coroutines.flow.Flow

@Dao
interface CreatorsDao {

    @Transaction
    @Query("select * from creators where movie_id = :movieId")
    fun getTitleCreatorsFlow(movieId: String?): Flow<CreatorsDirectorsWritersDB?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateTitleCreators(creators: CreatorsDirectorsWritersDB)

}
