/*
 * Holds the favorites search text in a state flow that starts empty; onSearchTextChange replaces
 * its value, and searchStateFlow exposes the same flow for readers.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.favorite_iptv_channels_subscreen

import android.util.Log

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.annotation.Factory

/**
 * Koin's Factory annotation yields a new instance for each injection request.
 */
@Factory
class FavoriteIptvChannelsViewModel {
    companion object {
        private const val TAG = "FavoriteIptvChannelsViewModel"
    }

    init {
        Log.d(TAG, "init: ")
    }

    private val _searchStateFlow: MutableStateFlow<String> = MutableStateFlow("")

    val searchStateFlow: MutableStateFlow<String> = _searchStateFlow

    fun onSearchTextChange(text: String) {
        Log.d(TAG, "onSearchTextChange: $text")
        _searchStateFlow.value = text
    }
}
