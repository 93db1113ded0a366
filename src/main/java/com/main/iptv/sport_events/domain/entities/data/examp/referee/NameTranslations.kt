/*
 * Holds the English form of a referee's name from the JSON.
 */
package com.main.iptv.sport_events.domain.entities.data.examp.referee

import com.google.gson.annotations.SerializedName

data class NameTranslations (
    @SerializedName("en")
    var en: String? = null
)
