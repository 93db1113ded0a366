/*
 * Pairs one named feature with its integer value, as Gson parses them from JSON.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

data class Positive(
	@SerializedName("feature") var feature: String? = null,
	@SerializedName("value") var value: Int? = null
)
