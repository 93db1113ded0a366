/*
 * Filters the repository's shared video media state by folder and by a case-insensitive file-name
 * search. callFlow either hands back the repository flow unchanged, when no search flow is given,
 * or combines it with the search flow into a new StateFlow. call returns a one-off filtered
 * snapshot on the IO dispatcher. Both paths go through dataWithSearchFilter, which passes non-Ok
 * states through untouched.
 */
package com.main.iptv.phone_media.use_cases

import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.phone_media.PhoneMediaRepository
import com.main.iptv.phone_media.entities.MediaState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Factory

@Factory
class GetVideoListUseCase(
    private val _phoneMediaRepository: PhoneMediaRepository
) {
    /**
     * Every StateFlow this instance builds is shared in this scope, so upstream collection runs on
     * IO.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun callFlow(
        folderName: String? = null,
        searchStateFlow: StateFlow<String>? = null,
        isFirstCallAsync: Boolean = false,
    ): StateFlow<MediaState<List<LocalVideoData>>> {
        val mediaStateFlow = _phoneMediaRepository.phoneMediaStateFlow
        // Without a search flow, folderName is ignored and the repository's own flow is returned.
        if (searchStateFlow == null) return mediaStateFlow
        val value = if (isFirstCallAsync) {
            scope.launch {
                mediaStateFlow.value.let {
                    dataWithSearchFilter(
                        data = it,
                        folderName = folderName,
                        search = searchStateFlow.value
                    )
                }
            }
            // The seed value is Loading until combine emits its first filtered result.
            MediaState.Loading
        } else
            mediaStateFlow.value.let {
                dataWithSearchFilter(
                    data = it,
                    folderName = folderName,
                    search = searchStateFlow.value
                )
            }
        // With Lazily sharing, collection starts at the first subscriber and then keeps running in
        // scope.
        return combine(mediaStateFlow, searchStateFlow) { state, str ->
            if (state is MediaState.Ok) {
                dataWithSearchFilter(
                    data = state,
                    folderName = folderName,
                    search = str
                )
            } else state
        }.stateIn(
            scope,
            SharingStarted.Lazily,
            value
        )
    }

    suspend fun call(
        folderName: String? = null,
        search: String? = null
    ): MediaState<List<LocalVideoData>> = withContext(Dispatchers.IO) {
        dataWithSearchFilter(
            data = _phoneMediaRepository.phoneMediaStateFlow.value,
            folderName = folderName,
            search = search
        )
    }

    private fun dataWithSearchFilter(
        data: MediaState<List<LocalVideoData>>,
        folderName: String? = null,
        search: String?
    ): MediaState<List<LocalVideoData>> {
        // Loading or other non-Ok states are returned as they are, without filtering.
        if (data !is MediaState.Ok) return data
        var list = data.data
        if (folderName != null) list = list.filter { it.folderName == folderName }
        // A null or empty search keeps the whole folder list; otherwise matching ignores case, so
        // "CAT" matches "my_cat.mp4".
        if (search.isNullOrEmpty()) return MediaState.Ok(list)
        return MediaState.Ok(
            data = list.filter { it.fileName.contains(search, true) }
        )
    }
}
