/*
 * Maps one referee's JSON record, including card and game totals, onto nullable fields keyed by
 * Gson's SerializedName. Because every parameter has a default, Kotlin emits a no-argument
 * constructor Gson can use, so absent nested objects stay as empty instances rather than null; an
 * explicit JSON null still overwrites them with null.
 */
package com.main.iptv.sport_events.domain.entities.data.examp.referee

import com.google.gson.annotations.SerializedName

data class Data (
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("sport_id")
    var sportId: Int? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("name_translations")
    var nameTranslations: NameTranslations? = NameTranslations(),
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("date_birth")
    var dateBirth: String? = null,
    @SerializedName("date_debut")
    var dateDebut: String? = null,
    @SerializedName("age")
    var age: String? = null,
    @SerializedName("photo")
    var photo: String? = null,
    @SerializedName("nationality_code")
    var nationalityCode: String? = null,
    @SerializedName("country")
    var country: Country? = Country(),
    @SerializedName("yellow_cards")
    var yellowCards: Int? = null,
    @SerializedName("red_cards")
    var redCards: Int? = null,
    @SerializedName("yellow_red_cards")
    var yellowRedCards: Int? = null,
    @SerializedName("games")
    var games: Int? = null,
    @SerializedName("sport")
    var sport: Sport? = Sport()
)
