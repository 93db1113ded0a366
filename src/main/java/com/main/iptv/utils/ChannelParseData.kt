/*
 * Mutable holder for one parsed channel's fields, including its tag list and the isXream flag.
 */
package com.main.iptv.utils

data class ChannelParseData(
    var channelUrl: String,
    var name: String,
    var tag: List<String>,
    var logo: String,
    var country: String,
    var language: String,
    var url: String,
    var isXream: Boolean,
)
