/*
 * Immutable dialog state: isSuccess stays null until a valid save sets it true and fills
 * singleStreamSourceData.
 */
package com.main.iptv.ui.dialogs.single_stream_dialog.state

import com.main.iptv.player.PlaySourceData

data class SingleStreamState(
    val streamUrl: String = "",
    val singleStreamSourceData: PlaySourceData.SingleStreamUrl? = null,
    val isLoading: Boolean = false,
    val isSuccess: Boolean? = null,
    val isStreamUrlValid: Boolean = true
)
