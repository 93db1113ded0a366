/*
 * Mutable record for one local video folder: path, item count, title, modification time, size and
 * two display flags.
 */
package com.main.iptv.base.share_entities.local_media

data class VideoFolderData (
    var folderPath : String = "",
    var items : Int = 0,
    var title : String = "Folder",
    var lastModification : Long = 0,
    var fileSize : Long = 0,
    var isNewTab : Boolean = false,
    var showAd : Boolean = false
)
