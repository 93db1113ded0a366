package com.main.iptv.base.share_entities.local_media

/**
 * Wraps a list of VideoFolderData entries, empty by default.
 */
data class PhoneVideoFolders(
    val data: List<VideoFolderData> = emptyList()
)
