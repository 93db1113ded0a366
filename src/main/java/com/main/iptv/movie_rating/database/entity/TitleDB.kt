/*
 * Declares the Room entity for the title table, along with table-name constants and nested data
 * classes for a title's image, description, runtime, release date and rating. The title row holds
 * its rating as a plain number and its description as a nested object.
 */
package com.main.iptv.movie_rating.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

const val TABLE_NAME_TITLE = "title"
const val TABLE_NAME_IMAGE_INFO = "image_info"
const val TABLE_NAME_RATING = "rating"
const val TABLE_NAME_RUNTIME = "runtime"
const val TABLE_NAME_RELEASE_DATE = "release_date"
const val TABLE_NAME_DESCRIPTION = "description"

/**
 * Columns take their property names, except isFavorite, which is stored as is_favorite. Because id
 * is the primary key, each title id occupies at most one row.
 */
@Entity(tableName = TABLE_NAME_TITLE)
data class TitleDB(
    @PrimaryKey
    val id : String,

    val imageInfo: String,

    val rating: Double?,

    val description: DescriptionDB?,

    val youtubeTrailerId: String?,

    @ColumnInfo("is_favorite")
    var isFavorite : Boolean,
) {

    data class ImageInfoDB(
        val id : String,
        val url: String
    )

    data class DescriptionDB(
        val id: Int = 0,
        val titleName: String?,
        val description: String?,
        val genres: List<GenreDb>?,
        val runtime: RuntimeDB?,
        val countries: List<String>?,
        val releaseDate: String?
    ) {
        data class RuntimeDB(
            val id: Int = 0,
            val seconds: Int?,
            val displayValue: String?
        )

        data class ReleaseDateDB(
            val id: Int = 0,
            val day: Int?,
            val month: Int?,
            val year: Int?
        )
    }

    data class RatingDB(
        val id: Int = 0,
        val rating : Double,
        val voteCount : Long,
    )
}
