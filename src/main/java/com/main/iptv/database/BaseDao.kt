/*
 * Generic write operations inherited by each DAO: both inserts replace a row with the same primary
 * key, and insert returns the new row id.
 */
package com.main.iptv.database

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    @Delete
    suspend fun delete(data: T)
    @Update
    suspend fun update(data: T)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: T): Long
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertList(data: List<T>)
}
