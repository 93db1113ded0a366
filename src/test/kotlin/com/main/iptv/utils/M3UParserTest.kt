/*
 * Unit tests of M3UParser.parseChannelDataFromString, which turns one playlist block (an #EXTINF
 * line, option lines and a stream URL) into a channel, or null when the block lacks its #EXTINF
 * line or URL.
 */
package com.main.iptv.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class M3UParserTest {

    @Test
    fun readsTheAttributesNameAndStreamOfABlock() {
        // Commas inside a quoted attribute don't end the attributes, and the name keeps its own
        // comma. group-title is split on ';' into tag.
        val channel = M3UParser.parseChannelDataFromString(
            "#EXTINF:-1 tvg-logo=\"http://x/l.png\" tvg-language=\"Spanish\" group-title=\"Kids;Movies\" tvg-name=\"A, B\",Cartoons, 24/7\n" +
                "#EXTVLCOPT:http-referrer=http://x\n" +
                "http://x/stream.m3u8\n"
        )!!
        assertEquals("Cartoons, 24/7", channel.name)
        assertEquals("http://x/stream.m3u8", channel.channelUrl)
        assertEquals("http://x/l.png", channel.logo)
        assertEquals("Spanish", channel.language)
        assertEquals(listOf("Kids", "Movies"), channel.tag)
        // the tag queries drop the last character of country
        assertEquals("Kids;Movies\"", channel.country)
    }

    @Test
    fun groupFallsBackToExtgrpThenUndefined() {
        // With no group-title, the #EXTGRP line gives the group. With neither, the group is
        // "Undefined" and the logo is empty.
        assertEquals("Radio\"", M3UParser.parseChannelDataFromString("#EXTINF:-1,R1\n#EXTGRP:Radio\nhttp://r/1\n")!!.country)
        val plain = M3UParser.parseChannelDataFromString("#EXTINF:-1,Plain\nhttp://p/1\n")!!
        assertEquals("Undefined\"", plain.country)
        assertEquals("", plain.logo)
    }

    @Test
    fun blocksWithoutStreamOrExtinfGiveNothing() {
        // An #EXTINF without a URL line, a block without #EXTINF, and empty input all give null.
        assertNull(M3UParser.parseChannelDataFromString("#EXTINF:-1,No stream\n#EXTVLCOPT:x=y\n"))
        assertNull(M3UParser.parseChannelDataFromString("#PLAYLIST:Mine\n"))
        assertNull(M3UParser.parseChannelDataFromString(""))
    }
}
