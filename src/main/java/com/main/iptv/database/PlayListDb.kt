/*
 * Room table row describing one saved playlist and where its channels come from.
 */
package com.main.iptv.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.main.iptv.base.share_entities.SaveEvent

/**
 * Leaving id at 0 lets Room assign the key on insert.
 */
@Entity
data class PlayListDb (
    @PrimaryKey(autoGenerate = true)
    var id: Long=0,
    var saveDate: Long,
    var isFav:Boolean = false,
    var downloadUrlOrUrl: String,
    var fromFile: Boolean = false,
    var name: String,
    var saveState: SaveEvent,
    var channelsCount:Int,
    var isXtream: Boolean,
)
