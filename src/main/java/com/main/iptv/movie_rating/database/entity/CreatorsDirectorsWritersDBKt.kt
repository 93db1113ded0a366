/*
 * These are the table names used by CreatorsDirectorsWritersDB and its nested InfoDB entity.
 */
package com.main.iptv.movie_rating.database.entity

const val TABLE_NAME_CREATOR_INFO = "creator_info"

const val TABLE_NAME_CREATORS = "creators"
