/*
 * Gson fills these two non-null strings from the JSON keys "country" and "flag".
 */
package com.main.iptv.sport_events.ui.leagues_request

import com.google.gson.annotations.SerializedName

data class Host(
	@SerializedName("country")
	val country: String,
	@SerializedName("flag")
	val flag: String
)
