package com.main.iptv.base.share_entities.local_media

/**
 * Wraps a list of LocalVideoData items, empty by default.
 */
data class PhoneVideos(
    val dataList: List<LocalVideoData> = emptyList()
)
