/*
 * Keeps one actors row per movie id, with cast and crew as two list columns of that row, so a
 * replacing insert swaps both lists at once.
 */
package com.main.iptv.movie_rating.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = com.main.iptv.movie_rating.database.entity.TABLE_NAME_ACTORS)
data class ActorsDB(
    @PrimaryKey
    @ColumnInfo("movie_id")
    val movieId: String,

    @ColumnInfo("actors")
    val actors: List<ActorDB>,

    @ColumnInfo("crew")
    val crew: List<CrewDB>
) {

    /**
     * This is also declared as its own entity in table actor, keyed by person id; character is
     * var, so it can change after creation.
     */
    @Entity(tableName = com.main.iptv.movie_rating.database.entity.TABLE_NAME_ACTOR)
    data class ActorDB(
        @PrimaryKey
        @ColumnInfo("id")
        val id: String,

        @ColumnInfo("name")
        val name: String,

        @ColumnInfo("photo_url")
        val photoUrl: String,

        @ColumnInfo("character")
        var character: String
    )

    @Entity(tableName = com.main.iptv.movie_rating.database.entity.TABLE_NAME_CREW)
    data class CrewDB(
        @PrimaryKey
        @ColumnInfo("id")
        val id: String,

        @ColumnInfo("name")
        val name: String,

        @ColumnInfo("photo_url")
        val photoUrl: String,

        @ColumnInfo("department")
        var department: String
    )

}
