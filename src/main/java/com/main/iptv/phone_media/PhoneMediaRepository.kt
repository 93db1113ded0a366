/*
 * Contract for device video data: two state flows, snapshot getters for their current contents,
 * and a trigger for a new scan.
 */
package com.main.iptv.phone_media

import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.share_entities.local_media.VideoFolderData
import com.main.iptv.phone_media.entities.MediaState
import kotlinx.coroutines.flow.StateFlow

interface PhoneMediaRepository {
    val phoneMediaStateFlow: StateFlow<MediaState<List<LocalVideoData>>>       //data state
    val videoMediaFolderDataFlow: StateFlow<MediaState<List<VideoFolderData>>>       //folder state
    fun getPhoneMedia() : List<LocalVideoData>
    fun getPhoneMediaFolders() : List<VideoFolderData>
    /**
     * Results of the requested scan arrive through the two flows, not as a return value.
     */
    fun refreshVideoData()
}
