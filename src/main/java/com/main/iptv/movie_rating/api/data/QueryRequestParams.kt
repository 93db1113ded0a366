/*
 * Pairs the chosen genre with a sort choice; both fields can be reassigned.
 */
package com.main.iptv.movie_rating.api.data

import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.titles.Sort

data class QueryRequestParams(
    var genre: Genre,
    var sort: Sort,
)
