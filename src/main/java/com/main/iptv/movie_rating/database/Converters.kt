/*
 * Room type converters that store nested entity objects and lists as JSON text columns using Gson
 * and rebuild them on read. Room picks each converter by its parameter and return types, so each
 * pair must map one Kotlin type to String and back.
 */
package com.main.iptv.movie_rating.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.main.iptv.movie_rating.database.entity.ActorsDB.ActorDB
import com.main.iptv.movie_rating.database.entity.ActorsDB.CrewDB
import com.main.iptv.movie_rating.database.entity.CreatorsDirectorsWritersDB.InfoDB
import com.main.iptv.movie_rating.database.entity.GenreDb
import com.main.iptv.movie_rating.database.entity.TitleDB.DescriptionDB
import com.main.iptv.movie_rating.database.entity.TitleDB.DescriptionDB.ReleaseDateDB
import com.main.iptv.movie_rating.database.entity.TitleDB.DescriptionDB.RuntimeDB
import com.main.iptv.movie_rating.database.entity.TitleDB.ImageInfoDB
import com.main.iptv.movie_rating.database.entity.TitleDB.RatingDB

/**
 * Holds no state and builds a new Gson in each method, so Room can create it through its
 * no-argument constructor without setup.
 */
class Converters {

    //image converter
    @TypeConverter
    fun fromImageInfo(imageInfo: ImageInfoDB?): String? = Gson().toJson(imageInfo)

    /**
     * A null column value yields null, because Gson returns null for null input.
     */
    @TypeConverter
    fun toImageInfo(value: String?): ImageInfoDB? = Gson().fromJson(value, ImageInfoDB::class.java)


    //rating converter
    @TypeConverter
    fun fromRating(rating: RatingDB?): String? = Gson().toJson(rating)

    @TypeConverter
    fun toRating(value: String?): RatingDB? = Gson().fromJson(value, RatingDB::class.java)

    //description converter
    @TypeConverter
    fun fromDescription(description: DescriptionDB?): String? = Gson().toJson(description)

    @TypeConverter
    fun toDescription(value: String?): DescriptionDB? = Gson().fromJson(value, DescriptionDB::class.java)

    //genreDB list
    @TypeConverter
    fun fromGenreList(value: List<GenreDb>?): String {
        // A null list is written as the text null, not as a SQL NULL.
        val gson = Gson()
        return gson.toJson(value)
    }

    @TypeConverter
    fun toGenreList(value: String): List<GenreDb> {
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the element type at runtime. With
        // List::class.java, Gson would build maps instead of GenreDb objects.
        val listType = object : TypeToken<List<GenreDb>>() {}.type
        return gson.fromJson(value, listType)
    }

    //runtime converter
    @TypeConverter
    fun fromRuntimeDB(value: RuntimeDB?): String {
        val gson = Gson()
        return gson.toJson(value)
    }

    @TypeConverter
    fun toRuntimeDB(value: String): RuntimeDB {
        val gson = Gson()
        return gson.fromJson(value, RuntimeDB::class.java)
    }

    //release date dbconverter
    @TypeConverter
    fun fromReleaseDateDB(value: ReleaseDateDB?): String {
        val gson = Gson()
        return gson.toJson(value)
    }

    @TypeConverter
    fun toReleaseDateDB(value: String): ReleaseDateDB {
        val gson = Gson()
        return gson.fromJson(value, ReleaseDateDB::class.java)
    }

    //actors list converter
    @TypeConverter
    fun fromActorsList(value: List<ActorDB>?): String {
        val gson = Gson()
        return gson.toJson(value)
    }

    @TypeConverter
    fun toActorsList(value: String): List<ActorDB> {
        val gson = Gson()
        // This uses the same TypeToken pattern as the genre list, so each JSON array element is
        // read back as an ActorDB.
        val listType = object : TypeToken<List<ActorDB>>() {}.type
        return gson.fromJson(value, listType)
    }

    //crew list converter
    @TypeConverter
    fun fromCrewList(value: List<CrewDB>?): String {
        val gson = Gson()
        return gson.toJson(value)
    }

    @TypeConverter
    fun toCrewList(value: String): List<CrewDB> {
        val gson = Gson()
        val listType = object : TypeToken<List<CrewDB>>() {}.type
        return gson.fromJson(value, listType)
    }

    //string list converter
    @TypeConverter
    fun toStringList(value: String): List<String> {
        val gson = Gson()
        val listType = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromStringList(characters: List<String>?): String? {
        // Only this writer maps a null list to a SQL NULL instead of the text null.
        return characters?.let { Gson().toJson(it) }
    }

    //InfoDB list
    @TypeConverter
    fun fromInfoDBList(value: String?): List<InfoDB>? {
        // Despite its from prefix, this method parses JSON into List<InfoDB>, and toInfoDBList
        // below does the writing. Room matches the pair by types, not by names.
        val gson = Gson()
        val type = object : TypeToken<List<InfoDB>>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun toInfoDBList(value: List<InfoDB>?): String {
        // Serializes the list. A null list becomes the text null, which the reader above turns
        // back into null.
        val gson = Gson()
        return gson.toJson(value)
    }
}
