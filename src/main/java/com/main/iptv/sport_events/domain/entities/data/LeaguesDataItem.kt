/*
 * Describes one league as parsed by Gson, binding each property to a snake_case JSON key; most
 * have empty or zero defaults, but facts, nameTranslations and host have none, and only facts is
 * nullable.
 */
package com.main.iptv.sport_events.domain.entities.data

import com.google.gson.annotations.SerializedName

data class LeaguesDataItem(
    @SerializedName("end_date") val endDate: String = "",
    @SerializedName("sport_id") val sportId: Int = 0,
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("facts") val facts: List<FactsItem>?,
    @SerializedName("has_logo") val hasLogo: Boolean = false,
    @SerializedName("section_id") val sectionId: Int = 0,
    @SerializedName("name_translations") val nameTranslations: NameTranslations,
    @SerializedName("host") val host: Host,
    @SerializedName("logo") val logo: String = "",
    @SerializedName("tennis_points") val tennisPoints: Int = 0,
    @SerializedName("id") val id: Int = 0,
    @SerializedName("most_count") val mostCount: Int = 0,
    @SerializedName("slug") val slug: String = "",
    @SerializedName("start_date") val startDate: String = "",
    var localizedTitle: String = ""
)
