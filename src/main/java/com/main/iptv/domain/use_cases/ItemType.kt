/*
 * Kinds of items that edit mode and deletion act on.
 */
package com.main.iptv.domain.use_cases

enum class ItemType {
    PLAYLIST, CHANNEL, RECORD
}
