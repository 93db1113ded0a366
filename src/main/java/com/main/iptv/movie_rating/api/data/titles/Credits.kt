package com.main.iptv.movie_rating.api.data.titles

/** The cast and crew of the title [titleId], as the details screen shows them. */
data class Credits(
    val titleId: String,
    val cast: List<Actor>,
    val crew: List<Crew>,
) {
    data class Actor(val id: String, val name: String, val photoUrl: String, val character: String)

    data class Crew(val id: String, val name: String, val photoUrl: String, val department: String)
}
