/*
 * Maps a position object; Gson skips transient fields, so only the string "main" is read or
 * written, and the list stays null.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

data class Positions(
	@SerializedName("main") var main: String? = null,
	@field:Transient @SerializedName("main") var mainArray: ArrayList<String>? = null
)
