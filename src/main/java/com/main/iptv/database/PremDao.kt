/*
 * Room queries for the prem table: an upsert, an observable read and a one-shot read.
 */
package com.main.iptv.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface PremDao {
    /**
     * REPLACE overwrites any row that has the same id.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updatePrem(prem: Prem)
    /**
     * Emits again after each table change, and emits null when no row exists.
     */
    @Query("SELECT * FROM prem")
    fun getPremFlow(): Flow<Prem?>
    @Query("SELECT * FROM prem")
    suspend fun getPrem(): Prem?
}
