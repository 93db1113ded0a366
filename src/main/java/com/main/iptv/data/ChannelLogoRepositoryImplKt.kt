/*
 * Picks the cache-file suffix per logo type; only PREV differs.
 */
package com.main.iptv.data

import com.main.iptv.base.share_entities.LogoImageType

internal fun LogoImageType.toPrefix() =
    when (this) {
        LogoImageType.PREV -> "_cache_prev.jpeg"
        else -> "_original.jpeg"
    }
