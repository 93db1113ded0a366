/*
 * Mutable IPTV channel record that acts as a paging source item through its overridden id. It has
 * a hand-built JSON export and an org.json-based import. toJson flattens the tag list into one
 * comma-joined string, and fromJson splits it back.
 */
package com.main.iptv.base.share_entities

import com.main.iptv.base.share_interfaces.paging.SourceDataItem
import org.json.JSONObject

/**
 * iptv channel data transfer object
 * */
data class IptvChannelUI(
    override var id: Long = 0,
    var saveDate: Long,
    var isFav: Boolean = false,
    var isXtream: Boolean = false,
    var channelUrl: String,
    var name: String,
    var tag: List<String>,
    var logo: String,
    var country: String,
    var language: String,
    var url: String,
    var type: String,
) : SourceDataItem {

    /**
     * Numbers and booleans go in unquoted and strings are escaped with JSONObject.quote, so tags
     * [news, sport] become the single string "news,sport".
     */
    fun toJson(): String {
        return """
            {
                "id": $id,
                "saveDate": $saveDate,
                "isFav": $isFav,
                "isXtream": $isXtream,
                "channelUrl": ${JSONObject.quote(channelUrl)},
                "name": ${JSONObject.quote(name)},
                "tag": ${JSONObject.quote(tag.joinToString(","))},
                "logo": ${JSONObject.quote(logo)},
                "country": ${JSONObject.quote(country)},
                "language": ${JSONObject.quote(language)},
                "url": ${JSONObject.quote(url)},
                "type": ${JSONObject.quote(type)}
            }
        """.trimIndent()
    }

    /**
     * Builds a new object without reading the receiver's fields; every key except isXtream
     * (default false) is required, and a missing one makes org.json throw.
     */
    fun fromJson(json: String): IptvChannelUI {
        val jsonObject = JSONObject(json)

        // An empty tag string splits into one blank entry, which the filter drops, leaving an
        // empty list.
        return IptvChannelUI(
            id = jsonObject.getLong("id"),
            saveDate = jsonObject.getLong("saveDate"),
            isFav = jsonObject.getBoolean("isFav"),
            isXtream = jsonObject.optBoolean("isXtream", false),
            channelUrl = jsonObject.getString("channelUrl"),
            name = jsonObject.getString("name"),
            tag = jsonObject.getString("tag").split(",").filter { it.isNotEmpty() },
            logo = jsonObject.getString("logo"),
            country = jsonObject.getString("country"),
            language = jsonObject.getString("language"),
            url = jsonObject.getString("url"),
            type = jsonObject.getString("type"),
        )
    }
}
