/*
 * Names four request kinds: genres, title, actors and creators.
 */
package com.main.iptv.movie_rating.api

enum class RequestType {
    GENRES, TITLE, ACTORS, CREATORS
}
