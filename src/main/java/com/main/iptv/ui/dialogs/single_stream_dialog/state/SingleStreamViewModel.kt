/*
 * Keeps the single-stream dialog state in a StateFlow and changes it in response to dialog events.
 * Editing the URL stores the text and clears the invalid flag. Saving trims and validates the URL.
 * Only a valid URL produces a play source and sets isSuccess to true; an invalid one just marks
 * the URL invalid.
 */
package com.main.iptv.ui.dialogs.single_stream_dialog.state

import androidx.lifecycle.ViewModel

import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.share_interfaces.paging.DataHolder
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.player.PlayItem
import com.main.iptv.player.PlaySourceData
import com.main.iptv.utils.ext.isValidUrl

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.annotation.Factory

@Factory
class SingleStreamViewModel() : ViewModel() {

    private val _state = MutableStateFlow(SingleStreamState())
    val state = _state.asStateFlow()


    fun handleEvent(event: SingleStreamDialogEvent) {
        when (event) {
            is SingleStreamDialogEvent.SingleStreamUrlChanged -> {
                updateStreamUrl(event.url)
            }
            is SingleStreamDialogEvent.SaveSingleStream -> {
                saveSingleStream()
            }
            is SingleStreamDialogEvent.OnBackPressed -> {
                // no state change
            }
        }
    }



    private fun saveSingleStream() {
        // The trimmed copy is what gets validated and put into the play item, while streamUrl in
        // state keeps any surrounding spaces.
        val url = _state.value.streamUrl.trim()
        val isValid = validateUrl(url)

        // When the URL is invalid, nothing else changes here, because validateUrl has already set
        // isStreamUrlValid to false.
        if (isValid) {
            _state.update { it.copy(
                singleStreamSourceData = PlaySourceData.SingleStreamUrl(
                    PlayItem.SingleStream(url),
                    getStaticDataHolder(emptyList())
                ),
                isSuccess = true,
            ) }

        }
    }





    private fun updateStreamUrl(url: String) {
        _state.update { it.copy(streamUrl = url) }
        // Typing clears the invalid flag, so an error from the last save disappears until the next
        // save attempt.
        _state.update { it.copy(isStreamUrlValid = true) }
    }



    private fun validateUrl(url: String): Boolean {
        // The result is written to isStreamUrlValid before it is returned, so saveSingleStream
        // does not have to update that flag itself.
        return (url.isValidUrl() && url.isNotEmpty()).also {
            _state.update {
                state -> state.copy(isStreamUrlValid = it)
            }
        }
    }

    /**
     * Wraps the given list in a static data holder whose source flow starts as null.
     */
    private fun getStaticDataHolder(data: List<LocalVideoData>) =
        object : DataHolder.StaticDataHolder<List<LocalVideoData>> {
            override val data: List<LocalVideoData> =
                data
            override val source =
                MutableStateFlow<SourceHelper?>(null)
        }

}
