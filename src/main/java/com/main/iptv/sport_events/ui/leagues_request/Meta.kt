/*
 * Paging details that Gson reads from the response's "meta" object, all as non-null Ints.
 */
package com.main.iptv.sport_events.ui.leagues_request

import com.google.gson.annotations.SerializedName

/**
 * Gives the current page, the last page, the page size and the total count, plus the "from" and
 * "to" values for this page.
 */
data class Meta(
	@SerializedName("current_page")
	val currentPage: Int,
	@SerializedName("from")
	val from: Int,
	@SerializedName("last_page")
	val lastPage: Int,
	@SerializedName("per_page")
	val perPage: Int,
	@SerializedName("to")
	val to: Int,
	@SerializedName("total")
	val total: Int
)
