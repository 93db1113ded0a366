/*
 * Lists three dialog tags, each built with a lowercase screen label.
 */
package com.main.iptv.ui.dialogs

enum class AddNewPlayListDialogTag(name: String) {
    PLAYLISTS_SCREEN("playlists"),
    CHANNELS_SCREEN("channels"),
    FAVORITES_SCREEN("favorites")
}
