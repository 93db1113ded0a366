/*
 * Holds the English name read from the JSON "en" key.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

data class NameTranslations(
    @SerializedName("en")
    var en: String? = null
)
