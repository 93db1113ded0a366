/*
 * Mutable display record of a playlist: source URL, flags, name, channel count and current
 * SaveEvent state.
 */
package com.main.iptv.base.share_entities

data class PlayListUI(
    var id: Long = 0L,
    var saveDate : String ,
    var isFav : Boolean = false,
    var isXtream : Boolean = false,
    var downloadUrlOrUrl : String,
    var fromFile : Boolean = false,
    var name : String,
    var saveState : SaveEvent,
    var channelsCount : Int
)
