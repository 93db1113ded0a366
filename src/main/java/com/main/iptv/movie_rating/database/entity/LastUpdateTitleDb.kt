/*
 * Holds one timestamp per title id; an insert with the same id replaces the earlier row, so only
 * the latest value remains.
 */
package com.main.iptv.movie_rating.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TABLE_NAME_LAST_TITLE_UPDATE)
data class LastUpdateTitleDb(
    @PrimaryKey
    @ColumnInfo("id")
    val id: String,

    @ColumnInfo(name = "timestamp")
    val timestamp: Long
)
