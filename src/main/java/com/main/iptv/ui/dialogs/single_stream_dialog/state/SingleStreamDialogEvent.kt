/*
 * User actions from the single-stream dialog, each routed through
 * SingleStreamViewModel.handleEvent.
 */
package com.main.iptv.ui.dialogs.single_stream_dialog.state

sealed class SingleStreamDialogEvent {
    data class SingleStreamUrlChanged(val url: String): SingleStreamDialogEvent()
    data object SaveSingleStream : SingleStreamDialogEvent()
    data object OnBackPressed : SingleStreamDialogEvent()
}
