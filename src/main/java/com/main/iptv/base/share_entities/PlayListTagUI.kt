/*
 * One tag name with its summed count, as produced by toUI.
 */
package com.main.iptv.base.share_entities

data class PlayListTagUI(
    val tag: String,
    val count: Int
)
