/*
 * Models one league entry as Gson reads it, with each property bound to its snake_case JSON key.
 * It nests translated names, a list of facts, a host, a section and a sport. Only host and
 * mostCount are declared nullable, so Kotlin callers treat only those two as possibly missing.
 */
package com.main.iptv.sport_events.ui.leagues_request

import com.google.gson.annotations.SerializedName
import com.main.iptv.sport_events.domain.entities.data.FactsItem as Fact
import com.main.iptv.sport_events.domain.entities.data.NameTranslations
import com.main.iptv.sport_events.domain.entities.data.event.lineup.Section
import com.main.iptv.sport_events.domain.entities.data.event.lineup.Sport

/**
 * Dates are kept as the raw strings from the response, and no parsing happens here. Each entry in
 * facts is a FactsItem, imported under the alias Fact.
 */
data class LeagueData(
	@SerializedName("id")
	val id: Int,
	@SerializedName("sport_id")
	val sportId: Int,
	@SerializedName("section_id")
	val sectionId: Int,
	@SerializedName("slug")
	val slug: String,
	@SerializedName("name_translations")
	val nameTranslations: NameTranslations,
	@SerializedName("has_logo")
	val hasLogo: Boolean,
	@SerializedName("logo")
	val logo: String,
	@SerializedName("start_date")
	val startDate: String,
	@SerializedName("end_date")
	val endDate: String,
	@SerializedName("priority")
	val priority: Int,
	@SerializedName("host")
	val host: Host?,
	@SerializedName("tennis_points")
	val tennisPoints: Int,
	@SerializedName("facts")
	val facts: List<Fact>,
	@SerializedName("most_count")
	val mostCount: Int?,
	@SerializedName("section")
	val section: Section,
	@SerializedName("sport")
	val sport: Sport
)
