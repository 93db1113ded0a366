/*
 * Keeps one creators row per movie id: creators as plain strings, and writers and directors as id
 * and name pairs, with each list stored as a column of that row.
 */
package com.main.iptv.movie_rating.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TABLE_NAME_CREATORS)
data class CreatorsDirectorsWritersDB(
    @PrimaryKey
    @ColumnInfo("movie_id")
    val movieId: String,

    @ColumnInfo("creators")
    val creators: List<String>,

    @ColumnInfo("writers")
    val writers: List<InfoDB>,

    @ColumnInfo("directors")
    val directors: List<InfoDB>
) {

    /**
     * This is its own entity in table creator_info, keyed by person id.
     */
    @Entity(tableName = TABLE_NAME_CREATOR_INFO)
    data class InfoDB(
        @PrimaryKey
        @ColumnInfo("id")
        val id: String,

        @ColumnInfo("name")
        val name: String
    )

}
