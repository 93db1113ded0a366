/*
 * Holds paging metadata for a leagues list, each field read by Gson from a snake_case key.
 */
package com.main.iptv.sport_events.domain.entities.data

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to 0 except lastPage, which defaults to 1000.
 */
data class LeaguesMeta(
    @SerializedName("per_page") val perPage: Int = 0,
    @SerializedName("from") val from: Int = 0,
    @SerializedName("to") val to: Int = 0,
    @SerializedName("current_page") val currentPage: Int = 0,
    @SerializedName("last_page") val lastPage: Int = 1000
)
