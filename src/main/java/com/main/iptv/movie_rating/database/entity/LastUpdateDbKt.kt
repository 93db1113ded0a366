/*
 * These are the table names for the title and genre last-update timestamp entities.
 */
package com.main.iptv.movie_rating.database.entity

const val TABLE_NAME_LAST_TITLE_UPDATE = "last_title_update"

const val TABLE_NAME_LAST_GENRE_UPDATE = "last_genre_update"
