/*
 * Backs the phone media screens: one search text flow goes to both the folder use case and the
 * video list use case, so typing filters whichever list is showing. For a fixed video list it also
 * builds a static data holder whose source helper steps to the next or previous video by id and
 * wraps around at both ends.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen

import android.util.Log
import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.share_entities.local_media.VideoFolderData
import com.main.iptv.base.share_interfaces.paging.DataHolder
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.phone_media.entities.MediaState
import com.main.iptv.phone_media.use_cases.GetPhoneMediaFoldersUseCase
import com.main.iptv.phone_media.use_cases.GetVideoListUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Factory

/**
 * Under this annotation Koin builds a new instance on each request, so PhoneMediaSubscreen caches
 * one per composition position.
 */
@Factory
class PhoneMediaViewModel(
    private val getVideoListUseCase: GetVideoListUseCase,
    private val getPhoneMediaFoldersUseCase: GetPhoneMediaFoldersUseCase
) {
    private val _searchStateFlow = MutableStateFlow("")
    val searchStateFlow = _searchStateFlow

    init {
        Log.d(TAG, "init: ")
    }

    fun getFoldersData(): StateFlow<MediaState<List<VideoFolderData>>> =
        getPhoneMediaFoldersUseCase.callFlow(_searchStateFlow)

    fun getDataFlow(folderName: String): StateFlow<MediaState<List<LocalVideoData>>> =
        getVideoListUseCase.callFlow(folderName, _searchStateFlow)

    fun getStaticDataHolder(list: List<LocalVideoData>): DataHolder.StaticDataHolder<List<LocalVideoData>> {
        return object : DataHolder.StaticDataHolder<List<LocalVideoData>> {
            /**
             * Created once per holder, so every read of source returns the same flow.
             */
            override val source = MutableStateFlow<SourceHelper?>(createSourceHelper(list))

            override val data: List<LocalVideoData>
                get() = list
        }
    }

    fun createSourceHelper(list: List<LocalVideoData>): SourceHelper {
        return object : SourceHelper {
            /**
             * With ids [5, 7, 9], next of 7 is 9 and next of 9 wraps to 5. An unknown id gives
             * index -1, so it also returns 5. An empty list returns null.
             */
            override suspend fun getNextId(currentId: Long): Long? {
                val currentIndex = list.indexOfFirst { it.id == currentId }
                return if (currentIndex < list.size - 1) {
                    list[currentIndex + 1].id
                } else {
                    list.firstOrNull()?.id
                }
            }

            /**
             * This mirrors getNextId: prev of 5 wraps to 9, and an unknown id also falls to the
             * last entry, 9. An empty list returns null.
             */
            override suspend fun getPrevId(currentId: Long): Long? {
                val currentIndex = list.indexOfFirst { it.id == currentId }
                return if (currentIndex > 0) {
                    list[currentIndex - 1].id
                } else {
                    list.lastOrNull()?.id
                }
            }
        }
    }

    /**
     * Both use-case flows observe this one state flow. Setting the same text again emits nothing,
     * because StateFlow skips equal values.
     */
    fun onSearchTextChange(text: String) {
        Log.d(TAG, "onSearchTextChange: $text")
        _searchStateFlow.value = text
    }

    companion object {
        private const val TAG = "PhoneMediaViewModel"
    }
}
