/*
 * Gson target carrying one nullable name, null when the key is absent.
 */
package com.main.iptv.sport_events.domain.entities.data.event.lineup

import com.google.gson.annotations.SerializedName

data class Facts(@SerializedName("name") var name: kotlin.String? = null)
