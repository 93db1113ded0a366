/*
 * Converts credits between the API response, the Credits model and the stored ActorsDB row.
 * TitleActorsNetworkBoundFlow fetches with toActors, saves with toActorsDB and reads back through
 * toActorsFlow.
 */
package com.main.iptv.movie_rating.repository.titles

import com.main.iptv.movie_rating.api.RetrofitBuilder
import com.main.iptv.movie_rating.api.data.titles.ActorsResponseApi
import com.main.iptv.movie_rating.api.data.titles.Credits
import com.main.iptv.movie_rating.database.entity.ActorsDB
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object ActorsMapper {
    /**
     * A missing photo path gives an empty string; otherwise the result is the image base URL
     * followed by the path.
     */
    private fun photo(path: String?) = path?.let { RetrofitBuilder.BASE_URL_IMAGES + it } ?: ""

    /**
     * Missing cast or crew lists become empty lists, and missing names, roles and departments
     * become empty strings.
     */
    fun toActors(response: ActorsResponseApi): Credits = Credits(
        titleId = response.id,
        cast = response.cast.orEmpty().map { Credits.Actor(it.id, it.name ?: "", photo(it.profilePath), it.character ?: "") },
        crew = response.crew.orEmpty().map { Credits.Crew(it.id, it.name ?: "", photo(it.profilePath), it.department ?: "") },
    )

    fun toActorsDB(credits: Credits): ActorsDB = ActorsDB(
        movieId = credits.titleId,
        actors = credits.cast.map { ActorsDB.ActorDB(it.id, it.name, it.photoUrl, it.character) },
        crew = credits.crew.map { ActorsDB.CrewDB(it.id, it.name, it.photoUrl, it.department) },
    )

    /**
     * A null row means no credits are stored for the title. It stays null, which the network-bound
     * flow reads as not cached.
     */
    fun toActorsFlow(actors: Flow<ActorsDB?>): Flow<Credits?> = actors.map { db ->
        db?.let {
            Credits(
                titleId = it.movieId,
                cast = it.actors.map { a -> Credits.Actor(a.id, a.name, a.photoUrl, a.character) },
                crew = it.crew.map { c -> Credits.Crew(c.id, c.name, c.photoUrl, c.department) },
            )
        }
    }
}
