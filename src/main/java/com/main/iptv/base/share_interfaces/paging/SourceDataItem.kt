/*
 * Requires only a Long id from each item type implementing it.
 */
package com.main.iptv.base.share_interfaces.paging

interface SourceDataItem {
    val id: Long
}
