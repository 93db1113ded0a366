/*
 * Holds the form state of a dialog for adding an Xtream playlist and turns UI events into updates
 * of one state flow. handleEvent sends each event to a private handler. The URL, username and
 * password handlers replace their field, clear the last result and clear that field's error flag.
 * A playlist request trims and validates the fields. Only if all three required fields pass does
 * it collect the repository's fetch flow, mapping each emitted resource onto loading, progress,
 * success or error.
 */
package com.main.iptv.ui.dialogs.xtream_dialog.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.data.xtream.XtreamResource
import com.main.iptv.data.xtream.repository.XtreamPlaylistRepository
import com.main.iptv.utils.ext.isValidUrl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory
import kotlin.text.trim

@Factory
class XtreamDialogViewModel(
    private val xtreamPlaylistRepository: XtreamPlaylistRepository
) : ViewModel() {

    /**
     * The only mutable state; the UI observes it through the read-only view below.
     */
    private val _state = MutableStateFlow(XtreamDialogState())
    val state: StateFlow<XtreamDialogState> = _state.asStateFlow()

    fun handleEvent(event: XtreamDialogEvent) {
        when (event) {
            is XtreamDialogEvent.PlaylistUrlChanged -> onPlaylistUrlChanged(event.url)
            is XtreamDialogEvent.PlaylistUsernameChanged -> onPlaylistUsernameChanged(event.username)
            is XtreamDialogEvent.PlaylistPasswordChanged -> onPlaylistPasswordChanged(event.password)
            is XtreamDialogEvent.PlaylistNameChanged -> onPlaylistNameChanged(event.name)
            is XtreamDialogEvent.TogglePasswordVisibility -> onTogglePasswordVisibility()
            is XtreamDialogEvent.RequestPlaylist -> handleRequestPlaylist()
            // A back press leaves the state unchanged.
            XtreamDialogEvent.OnBackPressed -> {}
        }
    }

    private fun onPlaylistUrlChanged(url: String) {
        _state.update {
            // Setting isSuccess to null drops any earlier outcome once the user edits. isUrlValid
            // is reset to true so the error stays hidden until the next request validates again.
            it.copy(
                playlistUrl = url,
                isSuccess = null,
                isUrlValid = true
            )
        }
    }

    private fun onPlaylistUsernameChanged(username: String) {
        _state.update {
            it.copy(
                playlistUsername = username,
                isSuccess = null,
                isUserNameValid = true
            )
        }
    }

    private fun onPlaylistPasswordChanged(password: String) {
        _state.update {
            it.copy(
                playlistUserPassword = password,
                isSuccess = null,
                isPasswordValid = true
            )
        }
    }

    private fun onPlaylistNameChanged(name: String) {
        // The name has no validity flag and is not validated on request, and editing it keeps any
        // earlier outcome.
        _state.update {
            it.copy(
                playlistName = name
            )
        }
    }

    private fun onTogglePasswordVisibility() {
        _state.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }
    }

    private fun validateUrl(playlistUrl: String): Boolean {
        val isValid = playlistUrl.isValidUrl() && playlistUrl.isNotEmpty()
        _state.update { it.copy(isUrlValid = isValid) }
        return isValid
    }

    private fun validateUsername(username: String): Boolean {
        val isValid = username.isNotEmpty()
        _state.update { it.copy(isUserNameValid = isValid) }
        return isValid
    }

    private fun validatePassword(password: String): Boolean {
        val isValid = password.isNotEmpty()
        _state.update { it.copy(isPasswordValid = isValid) }
        return isValid
    }

    private fun handleRequestPlaylist() {
        // Checks and the fetch use trimmed copies while the state keeps the raw text, so a field
        // of only spaces counts as empty and fails.
        val username = state.value.playlistUsername.trim()
        val password = state.value.playlistUserPassword.trim()
        val url = state.value.playlistUrl.trim()
        val name = state.value.playlistName.trim()

        // All three validators run before the combined check, so every invalid field gets its flag
        // in one request. For example, an empty username and an empty password are both marked,
        // not just the first.
        val isUsernameValid = validateUsername(username)
        val isPasswordValid = validatePassword(password)
        val isUrlValid = validateUrl(url)

        if (!isUsernameValid || !isPasswordValid || !isUrlValid) return

        // Loading is shown as soon as validation passes, before the repository emits anything.
        _state.update { it.copy(isLoading = true) }

        viewModelScope.launch {
            xtreamPlaylistRepository
                .fetch(url, username, password, name)
                .collect { result ->
                    when (result) {
                        is XtreamResource.Success -> {
                            "xtream_playlist_added".firebaseEvent()
                            // Success sets only isSuccess; isLoading stays as the last update left
                            // it.
                            _state.update { it.copy(isSuccess = true) }
                        }
                        is XtreamResource.Error -> {
                            "xtream_playlist_error".firebaseEvent()
                            // An error clears loading and sets both the failure result and the
                            // internal-error flag.
                            _state.update { it.copy(isLoading = false, isSuccess = false, isInternalError = true) }
                        }
                        is XtreamResource.Loading -> {
                            // Each loading emission updates the progress from the repository and
                            // keeps isLoading true.
                            _state.update { it.copy(isLoading = true, progress = result.progress) }
                        }
                    }
                }
        }
    }
}
