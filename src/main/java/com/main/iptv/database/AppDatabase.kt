/*
 * Room database over three entity tables at schema version 1, handing out one DAO per table.
 */
package com.main.iptv.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [Prem::class, PlayListDb::class, ChannelDb::class], version = 1
)
/**
 * Registers converters for columns typed List<String> or SaveEvent.
 */
@TypeConverters(
    StringListConverter::class,
    ConverterSaveDataEvent::class
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun premDao(): PremDao
    abstract fun playListDao(): PlayListDao
    abstract fun channelDao(): ChannelDao
}
