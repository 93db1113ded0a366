/*
 * Describes one image load: the id is the key for reusing a job, diskIoJob returns true when it
 * found the image locally, and both steps report through state.
 */
package com.main.iptv.data

import androidx.compose.ui.graphics.ImageBitmap
import com.main.iptv.base.share_entities.FileLoadState
import kotlinx.coroutines.flow.MutableStateFlow

data class ImageJobData(
    val id: String,
    val diskIoJob: suspend (state: MutableStateFlow<FileLoadState<ImageBitmap>>) -> Boolean,
    val networkJob: suspend (state: MutableStateFlow<FileLoadState<ImageBitmap>>) -> Unit,
) {
    val state = MutableStateFlow<FileLoadState<ImageBitmap>>(FileLoadState.Loading)
}
