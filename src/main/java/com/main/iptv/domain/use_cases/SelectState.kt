/*
 * Holds the selected item type, which may be null, and the selected entries as strings.
 */
package com.main.iptv.domain.use_cases

data class SelectState(
    val itemType: ItemType?,
    var selectItems: MutableList<String>
)
