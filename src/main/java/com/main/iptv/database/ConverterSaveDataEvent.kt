/*
 * Converts SaveEvent to and from a JSON string for Room; text for which fromJson returns null
 * reads back as SaveEvent.Error.
 */
package com.main.iptv.database

import androidx.room.TypeConverter

import com.main.iptv.base.share_entities.SaveEvent

internal class ConverterSaveDataEvent {

    @TypeConverter
    fun toSaveDataEvent(value: String): SaveEvent {
        return SaveEvent.fromJson(value) ?: SaveEvent.Error
    }

    @TypeConverter
    fun fromSaveDataEvent(value: SaveEvent): String {
        return value.toJson()
    }
}
