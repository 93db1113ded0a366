/*
 * Room converters that store a string list as one comma-joined column.
 */
package com.main.iptv.database

import androidx.room.TypeConverter

class StringListConverter {
    @TypeConverter
    fun fromString(value: String): List<String> {
        // An empty string gives a list with one empty element.
        return value.split(",")
    }

    @TypeConverter
    fun fromList(list: List<String>): String {
        return list.joinToString(",")
    }
}
