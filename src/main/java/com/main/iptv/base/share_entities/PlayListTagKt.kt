/*
 * Flattens tag groups into per-tag totals, listed in first-seen order because the fold uses an
 * insertion-ordered map.
 */
@file:JvmName("PlayListTagKt")

package com.main.iptv.base.share_entities

fun List<PlayListTag>.toUI(): List<PlayListTagUI> =
    this.fold(mutableMapOf<String, Int>()) { acc, item ->
        item.tag.forEach {
            // Repeated tags are summed, so [a,b]×2 plus [b]×3 gives a=2 and b=5.
            acc[it] = (acc[it] ?: 0) + item.count
        }
        acc
    }
        .map {
            PlayListTagUI(
                tag = it.key,
                count = it.value)
        }
