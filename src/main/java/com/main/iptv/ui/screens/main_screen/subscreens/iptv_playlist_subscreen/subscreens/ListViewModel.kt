/*
 * Holds the search text as a state flow that starts empty, and each call to onSearchTextChange
 * replaces it.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.annotation.Factory

@Factory
internal class ListViewModel {
    private val _searchStateFlow = MutableStateFlow("")
    val searchStateFlow = _searchStateFlow

    fun onSearchTextChange(text: String) {
        _searchStateFlow.value = text
    }
}
