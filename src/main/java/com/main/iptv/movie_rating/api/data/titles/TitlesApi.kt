package com.main.iptv.movie_rating.api.data.titles

import com.google.gson.annotations.SerializedName

/** One page of titles as the movie API sends it (discover and search). */
data class TitlesApi(
    @SerializedName("page") val page: Int,
    @SerializedName("total_pages") val totalPages: Int?,
    @SerializedName("results") val titlesInfo: List<TitleApi>,
) {
    /** A title of a page, or the whole title from /3/movie/{id} (with trailers, genres, countries). */
    data class TitleApi(
        @SerializedName("id") val id: String,
        @SerializedName("poster_path") val imageInfoApi: String?,
        @SerializedName("trailers") val trailers: Trailers?,
        @SerializedName("vote_average") val ratingsSummary: Double?,
        @SerializedName("title") val titleText: String?,
        @SerializedName("overview") val plot: String?,
        @SerializedName("production_countries") val countries: List<Country>?,
        @SerializedName("genres") val genres: List<TitleGenreApi>?,
        @SerializedName("release_date") val releaseDate: String?,
    ) {
        data class Trailers(@SerializedName("youtube") val youtube: List<Trailer>?)

        data class Trailer(@SerializedName("source") val source: String?, @SerializedName("type") val type: String?) {
            val isTrailer: Boolean get() = type == "Trailer"
        }

        data class Country(@SerializedName("name") val name: String)

        data class TitleGenreApi(@SerializedName("name") val name: String)
    }
}
