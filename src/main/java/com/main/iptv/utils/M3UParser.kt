package com.main.iptv.utils

/**
 * Reads one channel of an M3U playlist: a block made of an #EXTINF line and the lines that follow
 * it up to the next #EXTINF (#EXTGRP, #EXTVLCOPT, the stream URL), each ending in '\n'.
 */
object M3UParser {
    private val attribute = Regex("""([\w-]+)="([^"]*)"""")

    /**
     * Null for a block that does not start with #EXTINF or has no stream URL.
     * country keeps the group's closing quote (`News"`), since the tag queries drop the last
     * character of country; a channel without group-title or #EXTGRP is in group "Undefined".
     */
    fun parseChannelDataFromString(block: String): ChannelParseData? {
        val lines = block.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val info = lines.firstOrNull()?.takeIf { it.startsWith("#EXTINF") } ?: return null
        val channelUrl = lines.drop(1).firstOrNull { !it.startsWith("#") } ?: return null

        // the display name follows the first comma outside the quoted attributes
        var inQuotes = false
        var nameStart = -1
        for ((i, c) in info.withIndex()) {
            if (c == '"') inQuotes = !inQuotes
            else if (c == ',' && !inQuotes) { nameStart = i + 1; break }
        }
        val attributes = attribute.findAll(info).associate { it.groupValues[1].lowercase() to it.groupValues[2].trim() }
        val group = attributes["group-title"]?.takeIf { it.isNotEmpty() }
            ?: lines.firstOrNull { it.startsWith("#EXTGRP:") }?.substringAfter(':')?.trim()?.takeIf { it.isNotEmpty() }
            ?: "Undefined"
        val name = (if (nameStart >= 0) info.substring(nameStart).trim() else "")
            .ifEmpty { attributes["tvg-name"] ?: channelUrl }

        return ChannelParseData(
            channelUrl = channelUrl,
            name = name,
            tag = group.split(';').map { it.trim() }.filter { it.isNotEmpty() },
            logo = attributes["tvg-logo"] ?: "",
            country = "$group\"",
            language = attributes["tvg-language"] ?: "",
            url = channelUrl,
            isXream = false,
        )
    }
}
