/*
 * Declares the Room database over six entity tables, registers the JSON Converters for their
 * nested fields, and exposes one DAO per area.
 */
package com.main.iptv.movie_rating.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.main.iptv.movie_rating.database.dao.ActorsDao
import com.main.iptv.movie_rating.database.dao.CreatorsDao
import com.main.iptv.movie_rating.database.dao.GenresDao
import com.main.iptv.movie_rating.database.dao.LastUpdateDao
import com.main.iptv.movie_rating.database.dao.TitlesDao
import com.main.iptv.movie_rating.database.entity.ActorsDB
import com.main.iptv.movie_rating.database.entity.CreatorsDirectorsWritersDB
import com.main.iptv.movie_rating.database.entity.GenreDb
import com.main.iptv.movie_rating.database.entity.LastUpdateGenreDb
import com.main.iptv.movie_rating.database.entity.LastUpdateTitleDb
import com.main.iptv.movie_rating.database.entity.TitleDB

const val DATABASE_NAME = "MoviesDatabase"
/**
 * Room records this number in the database file. Changing any entity's schema requires raising it,
 * and existing installs then need a migration path from the older version.
 */
private const val DATABASE_VERSION = 2

@Database(
    entities = [TitleDB::class, GenreDb::class, CreatorsDirectorsWritersDB::class, ActorsDB::class, LastUpdateGenreDb::class, LastUpdateTitleDb::class],
    version = DATABASE_VERSION
)
@TypeConverters(Converters::class)
abstract class MoviesDatabase : RoomDatabase() {
    /**
     * These accessors are module-internal. Room generates the DAO implementations and returns them
     * from here.
     */
    internal abstract fun titlesDao(): TitlesDao
    internal abstract fun genresDao(): GenresDao
    internal abstract fun creatorsDao(): CreatorsDao
    internal abstract fun actorsDao(): ActorsDao
    internal abstract fun lastUpdateDao(): LastUpdateDao
}
