/*
 * Declares one call: given an image URL, the caller's coroutine scope and a logo type, return a
 * StateFlow tracking the ImageBitmap's load state.
 */
package com.main.iptv.base.share_interfaces

import androidx.compose.ui.graphics.ImageBitmap
import com.main.iptv.base.share_entities.FileLoadState
import com.main.iptv.base.share_entities.LogoImageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface ChannelLogoRepository {

    fun getImageFlow(imageUrl : String, localScope: CoroutineScope, imageType: LogoImageType) : StateFlow<FileLoadState<ImageBitmap>>

}
