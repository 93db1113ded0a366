/*
 * Closed set of inputs the Xtream dialog can send: four events carry one text field's new value,
 * three are payload-free objects.
 */
package com.main.iptv.ui.dialogs.xtream_dialog.state

/**
 * Sealed, so a when over these events can be exhaustive without an else branch.
 */
sealed class XtreamDialogEvent {
    data class PlaylistNameChanged(val name: String) : XtreamDialogEvent()
    data class PlaylistUrlChanged(val url: String) : XtreamDialogEvent()
    data class PlaylistUsernameChanged(val username: String) : XtreamDialogEvent()
    data class PlaylistPasswordChanged(val password: String) : XtreamDialogEvent()
    data object RequestPlaylist : XtreamDialogEvent()
    data object TogglePasswordVisibility : XtreamDialogEvent()
    data object OnBackPressed : XtreamDialogEvent()
}
