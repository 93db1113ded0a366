/*
 * Holds the search text for the IPTV channel list and hands out one paged channel source tied to
 * it. The repository gets the search state flow itself, not a copy of its current text. Text set
 * later through onSearchTextChange lands in that same flow.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_channels_subscreen

import android.util.Log
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.paging.DataHolder
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.annotation.Factory

/**
 * Koin builds a new instance for each injection, so the cached source and search text belong to
 * one instance only.
 */
@Factory
class IptvChannelsViewModel(
    private val repository: IptvChannelsRepository,
) {
    private val _searchStateFlow = MutableStateFlow("")
    /**
     * Exposed without a read-only type, so callers hold the same MutableStateFlow and can also
     * write to it.
     */
    val searchStateFlow = _searchStateFlow

    /**
     * Stays null until the first call to getAllChannelsSource.
     */
    private var pagerDataSource: DataHolder.PagingDataHolder<IptvChannelUI>? = null

    // The paged source is created once and then reused
    fun getAllChannelsSource(): DataHolder.PagingDataHolder<IptvChannelUI> {
        return pagerDataSource ?: run {
            repository.getAllChannelsPagedSource(_searchStateFlow).also {
                pagerDataSource = it
            }
        }
    }

    fun onSearchTextChange(text: String) {
        Log.d(TAG, "onSearchTextChange: $text")
        // StateFlow skips equal values, so setting the same text twice emits only once.
        _searchStateFlow.value = text
    }

    companion object {
        private const val TAG = "TabListViewModel"
    }
}
