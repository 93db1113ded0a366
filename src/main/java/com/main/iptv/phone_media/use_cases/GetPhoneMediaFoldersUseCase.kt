/*
 * Provides the repository's video folder list, optionally narrowed to folders whose title contains
 * a search string, ignoring case. callFlow returns the repository's StateFlow itself when no
 * search flow is given. Otherwise it returns a combined StateFlow that filters again whenever
 * either the data or the search changes. call filters the current value once. Both paths share
 * dataWithSearchFilter.
 */
package com.main.iptv.phone_media.use_cases

import com.main.iptv.base.share_entities.local_media.VideoFolderData
import com.main.iptv.phone_media.PhoneMediaRepository
import com.main.iptv.phone_media.entities.MediaState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import org.koin.core.annotation.Factory

@Factory
class GetPhoneMediaFoldersUseCase(
    private val _phoneMediaRepository: PhoneMediaRepository,
){

    fun callFlow(
        searchStateFlow: StateFlow<String>?,
    ): StateFlow<MediaState<List<VideoFolderData>>> {
        return if(searchStateFlow == null){
            _phoneMediaRepository.videoMediaFolderDataFlow
        }else {
            // Until the data is Ok its state passes through unfiltered; the search applies once it
            // loads.
            val s = _phoneMediaRepository.videoMediaFolderDataFlow
            combine(
                s,
                searchStateFlow
            ) { data, search ->
                if(data is MediaState.Ok){
                    return@combine dataWithSearchFilter(data, search)
                }else{
                    data
                }
            }.stateIn(
                scope, SharingStarted.Lazily,
                dataWithSearchFilter(_phoneMediaRepository.videoMediaFolderDataFlow.value, searchStateFlow.value)
            )
        }
    }

    suspend fun call(
        search: String?
    ): MediaState<List<VideoFolderData>> {
        return dataWithSearchFilter(_phoneMediaRepository.videoMediaFolderDataFlow.value, search)
    }

    private fun dataWithSearchFilter(
        data: MediaState<List<VideoFolderData>>,
        search: String?
    ): MediaState<List<VideoFolderData>> {
        // A null or empty search returns the data unchanged. With "news", "World News" is kept and
        // "Sports" is dropped.
        return if(!search.isNullOrEmpty()){
            if(data !is MediaState.Ok) data
            else {
                MediaState.Ok(
                    data.data.filter {
                        it.title.contains(search, ignoreCase = true)
                    }
                )
            }
        }else {
            data
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO)
}
