/*
 * This is the table name for GenreDb, which GenresDao's raw SQL also uses.
 */
package com.main.iptv.movie_rating.database.entity

const val TABLE_NAME_GENRE = "genre"
