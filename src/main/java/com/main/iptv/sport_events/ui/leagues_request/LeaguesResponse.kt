/*
 * Top-level reply of the leagues request: a list of LeagueData plus paging Meta.
 */
package com.main.iptv.sport_events.ui.leagues_request

import com.google.gson.annotations.SerializedName

data class LeaguesResponse(
	@SerializedName("data")
	val data: List<LeagueData>,
	@SerializedName("meta")
	val meta: Meta
)
