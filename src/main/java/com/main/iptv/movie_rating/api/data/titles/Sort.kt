package com.main.iptv.movie_rating.api.data.titles

/** The movie list's order, with the sort_by value the movie API takes for it. */
enum class Sort(val apiQuery: String) {
    RATING_ASCENDING("vote_average.asc"),
    RATING_DESCENDING("vote_average.desc"),
    YEAR_NEWEST("primary_release_date.desc"),
    YEAR_OLDEST("primary_release_date.asc"),
}
