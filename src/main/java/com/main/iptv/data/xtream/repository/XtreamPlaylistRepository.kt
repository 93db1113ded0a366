/*
 * Contract for loading an Xtream playlist by server, credentials and name as a stream of results.
 */
package com.main.iptv.data.xtream.repository

import com.main.iptv.data.xtream.XtreamResource

import kotlinx.coroutines.flow.Flow

interface XtreamPlaylistRepository {
    suspend fun fetch(
        url: String,
        username: String,
        password: String,
        playlistName: String = ""
    ): Flow<XtreamResource>
}
