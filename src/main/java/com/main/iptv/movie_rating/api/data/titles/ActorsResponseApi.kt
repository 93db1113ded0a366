/*
 * Gson models for a title's credits response. Every field except the ids is nullable, and
 * ActorsMapper turns the nulls into empty strings or lists.
 */
package com.main.iptv.movie_rating.api.data.titles

import com.google.gson.annotations.SerializedName

/** The credits of a title as the movie API sends them. */
data class ActorsResponseApi(
    @SerializedName("id") val id: String,
    @SerializedName("cast") val cast: List<CastApi>?,
    @SerializedName("crew") val crew: List<CrewApi>?,
) {
    /**
     * One performer, with the role played in character.
     */
    data class CastApi(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String?,
        @SerializedName("profile_path") val profilePath: String?,
        @SerializedName("character") val character: String?,
    )

    /**
     * One crew member, with a department instead of a role.
     */
    data class CrewApi(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String?,
        @SerializedName("profile_path") val profilePath: String?,
        @SerializedName("department") val department: String?,
    )
}
