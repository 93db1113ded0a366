/*
 * Playlist formats, each paired with its lowercase file extension string.
 */
package com.main.iptv.utils

enum class Format(val value: String) {
    M3U("m3u"),
    M3U8("m3u8"),
    XSPF("xspf"),
    TXT("txt")
}
