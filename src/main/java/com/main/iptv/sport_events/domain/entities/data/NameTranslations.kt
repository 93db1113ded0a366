/*
 * Holds a name in Russian and English under the ru and en keys, each empty by default.
 */
package com.main.iptv.sport_events.domain.entities.data

import com.google.gson.annotations.SerializedName

data class NameTranslations(
    @SerializedName("ru") val ru: String = "",
    @SerializedName("en") val en: String = "",
)
