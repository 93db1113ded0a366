package com.main.iptv.utils.ext

import java.net.URI

/** True for an absolute URL with a scheme and a host, e.g. http://host/live.m3u8 or rtmp://host/app. */
fun String.isValidUrl(): Boolean =
    runCatching { URI(trim()).let { it.scheme != null && !it.host.isNullOrEmpty() } }.getOrDefault(false)
