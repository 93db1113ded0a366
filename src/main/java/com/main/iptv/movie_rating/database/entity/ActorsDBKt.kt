/*
 * These are the table names used in the entity annotations of ActorsDB and its nested classes.
 */
package com.main.iptv.movie_rating.database.entity

const val TABLE_NAME_ACTOR = "actor"

const val TABLE_NAME_CREW = "crew"

const val TABLE_NAME_ACTORS = "actors"
