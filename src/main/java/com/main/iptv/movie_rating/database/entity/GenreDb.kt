/*
 * Holds one genre row keyed by id; localizedName defaults to -1, and apiOption defaults to
 * originalName when it is not given.
 */
package com.main.iptv.movie_rating.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TABLE_NAME_GENRE)
data class GenreDb(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo("id")
    val id: String,

    @ColumnInfo("genre")
    val originalName: String,

    @ColumnInfo(name = "localized_genre")
    val localizedName: Int = -1,

    @ColumnInfo(name = "apiOption")
    val apiOption: String? = originalName
)
