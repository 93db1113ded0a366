/*
 * Holds the genre timestamp row; id defaults to 0, so replacing inserts that keep the default
 * leave a single row.
 */
package com.main.iptv.movie_rating.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TABLE_NAME_LAST_GENRE_UPDATE)
data class LastUpdateGenreDb(
    @PrimaryKey
    @ColumnInfo("id")
    val id: Int = 0,

    @ColumnInfo(name = "timestamp")
    val timestamp: Long
)
