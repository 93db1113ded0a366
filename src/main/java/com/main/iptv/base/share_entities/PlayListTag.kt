/*
 * Pairs a list of tag names with one count shared by all of them.
 */
package com.main.iptv.base.share_entities

data class PlayListTag(
    val tag: List<String>,
    val count: Int)
