/*
 * A Retrofit interface that downloads a playlist as raw text from a full URL, sending the
 * username, password and playlist type as query parameters.
 */
package com.main.iptv.data.xtream.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** An Xtream panel's playlist export: `<server>/get.php?username=…&password=…&type=m3u_plus`. */
interface XtreamPlaylistApi {
    @GET
    suspend fun getPlaylist(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("type") type: String = "m3u_plus",
    ): Response<String>
}
