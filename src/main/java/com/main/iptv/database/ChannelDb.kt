/*
 * One row per channel, tied to its playlist through playListId; an id of 0 lets Room assign the
 * key on insert, and the column defaults of 0 mark a row as unwatched, not favourite and not
 * Xtream.
 */
package com.main.iptv.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ChannelDb(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var playListId: Long,
    @ColumnInfo(defaultValue = "0") var saveDate: Long,
    @ColumnInfo(defaultValue = "0") var lastWatchedDate: Long,
    @ColumnInfo(defaultValue = "0") var isFav: Boolean = false,
    @ColumnInfo(defaultValue = "0") var isXtream: Boolean,
    @ColumnInfo(defaultValue = "0") var isFavDate: Long,
    var channelUrl: String,
    var name: String,
    var tag: List<String>,
    var logo: String,
    var country: String,
    var language: String,
    var url: String
)
