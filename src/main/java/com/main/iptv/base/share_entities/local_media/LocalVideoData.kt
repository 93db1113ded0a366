/*
 * Holds one video file's metadata as a paging source item and supplies its thumbnail on demand.
 * The bitmap comes from the injected getThumbnail function, runs on an IO coroutine, and is
 * published through a StateFlow that starts at null, so a collector can show a placeholder until
 * it arrives.
 */
package com.main.iptv.base.share_entities.local_media

import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.main.iptv.base.share_interfaces.paging.SourceDataItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class LocalVideoData(
    override var id: Long = 0,
    var path: String = "",
    var uri: Uri = Uri.EMPTY,
    var fileName: String = "",
    var durationUI: String = "",
    val duration: Long = 0,
    var folderName: String = "",
    var lastModification: Long = 0,
    var fileSize: Long = 0,
    var showAd: Boolean = false,
    var folderPath: String = "",
    var pathSdk29: String = "",
    var type: String = "video/mp4",
    val resolution: String = "",
    private val getThumbnail: suspend (Uri) -> Bitmap?
) : SourceDataItem {
    /**
     * Null until thumbnail() is first called; afterwards it is the single flow every caller
     * receives.
     */
    private var bitmapStateFlow: MutableStateFlow<ImageBitmap?>? = null

    // Loads the thumbnail lazily on first request; later calls reuse the same flow.
    fun thumbnail(): StateFlow<ImageBitmap?> {
        return if (bitmapStateFlow == null) {
            bitmapStateFlow = MutableStateFlow(null)
            CoroutineScope(Dispatchers.IO).launch {
                // When getThumbnail returns null, the flow stays at null and the placeholder
                // remains.
                bitmapStateFlow?.emit(getThumbnail(uri)?.asImageBitmap())
            }
            bitmapStateFlow!!
        } else
            bitmapStateFlow!!
    }
}
