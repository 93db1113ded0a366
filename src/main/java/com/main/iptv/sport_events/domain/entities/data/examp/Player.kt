/*
 * Holds one player's profile as Gson parses it from JSON, with each property bound to a snake_case
 * key; the nested translations, characteristics and abilities are other data classes in this
 * package.
 */
package com.main.iptv.sport_events.domain.entities.data.examp

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call;
 * keys missing from the JSON keep these defaults, such as an empty ability list, instead of
 * becoming null.
 */
data class Player(
	@SerializedName("id") var id: Int? = null,
	@SerializedName("sport_id") var sportId: Int? = null,
	@SerializedName("slug") var slug: String? = null,
	@SerializedName("name") var name: String? = null,
	@SerializedName("name_translations") var nameTranslations: NameTranslations? = NameTranslations(),
	@SerializedName("name_short") var nameShort: String? = null,
	@SerializedName("photo") var photo: String? = null,
	@SerializedName("position") var position: String? = null,
	@SerializedName("position_name") var positionName: String? = null,
	@SerializedName("weight") var weight: Int? = null,
	@SerializedName("age") var age: Int? = null,
	@SerializedName("date_birth_at") var dateBirthAt: String? = null,
	@SerializedName("height") var height: Double? = null,
	@SerializedName("shirt_number") var shirtNumber: Int? = null,
	@SerializedName("preferred_foot") var preferredFoot: String? = null,
	@SerializedName("nationality_code") var nationalityCode: String? = null,
	@SerializedName("flag") var flag: String? = null,
	@SerializedName("market_currency") var marketCurrency: String? = null,
	@SerializedName("market_value") var marketValue: Int? = null,
	@SerializedName("contract_until") var contractUntil: String? = null,
	@SerializedName("rating") var rating: Double? = null,
	@SerializedName("characteristics") var characteristics: Characteristics? = Characteristics(),
	@SerializedName("ability") var ability: ArrayList<Ability> = arrayListOf()
)
