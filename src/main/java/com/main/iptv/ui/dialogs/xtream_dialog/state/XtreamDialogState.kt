/*
 * Holds one immutable snapshot of the Xtream dialog's fields, loading and validity flags.
 */
package com.main.iptv.ui.dialogs.xtream_dialog.state

/**
 * isSuccess starts null, a third state beside true and false, while validity flags start true.
 */
data class XtreamDialogState(
    val playlistName: String = "",
    val playlistUrl: String = "",
    val playlistUsername: String = "",
    val playlistUserPassword: String = "",
    val isPasswordVisible: Boolean = false,
    val isLoading: Boolean = false,
    val isSuccess: Boolean? = null,
    val progress: Int = 0,
    val isInternalError: Boolean = false,
    val isPasswordValid: Boolean = true,
    val isUserNameValid: Boolean = true,
    val isUrlValid: Boolean = true,
)
