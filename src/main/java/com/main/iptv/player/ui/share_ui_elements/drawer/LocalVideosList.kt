/*
 * Renders the drawer list of local videos for a local media source, outlines the row whose id
 * matches the player's current item, and starts playback when a row is tapped. LocalVideosList
 * reads the videos from the source's static data holder and the current item from the view model,
 * then builds one LocalVideoDrawerItem per entry. Each row shows its thumbnail through
 * LocalVideoImage, which collects a per-item bitmap flow and fades the bitmap in over a
 * placeholder icon. A tap closes the drawer sheet, stops the remote player and plays the chosen
 * video.
 */
package com.main.iptv.player.ui.share_ui_elements.drawer

import android.util.Log
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.PlayItem
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Easing curve shared by the thumbnail fade-in in LocalVideoImage.
 */
private val TweenSpecEasing = CubicBezierEasing(0.4f, 1.28f, 0.99f, 0.74f)

@Composable
internal fun LocalVideosList(
    modifier: Modifier = Modifier,
    source: PlaySourceData.LocalMedia,
    model: PlayerViewModel = localPlayerViewModel.current
){
    // The cast is unchecked, so the holder must really contain LocalVideoData elements; any other
    // type fails only when an element is read below.
    val data = source.staticDataHolder.data as List<LocalVideoData>
    val scope = rememberCoroutineScope()
    // Starts as null, so no row is outlined until the flow first emits.
    val playItem by model.currentPlayItemFlow()
        .collectAsState(null)
    // The bottom inset adds the system bar height to 110dp, so the last row can scroll clear of
    // the bars; with a 48dp bar the padding is 158dp.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            top = 7.dp,
            bottom = 110.dp + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
        )
    ) {
        // The lambda parameter is the row index, used to read the same entry for the click, the
        // item and the selection check.
        items(data.size) {
            Box(
                modifier = Modifier
                    .padding(
                        start = 10.dp,
                        end = 10.dp,
                        bottom = 10.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // A row is selected when the current item's string id equals this video's id
                // converted with toString.
                LocalVideoDrawerItem(
                    modifier = modifier
                        .viewClick {
                            // close the drawer, then start local playback
                            scope.launch {
                                Log.d("PlayerScreenContentTAG", "openDrawerSheet")
                                // The emit runs in the remembered scope, so stopRemotePlayer and
                                // play below run at once without waiting for it to finish.
                                model.openDrawerSheet.emit(false)
                            }
                            model.stopRemotePlayer()
                            model.play(
                                PlayItem.LocalVideo(data[it])
                            )
                        },
                    item = data[it],
                    selected = playItem?.id == data[it].id.toString()
                    )
                }

        }
    }
}

@Composable
internal fun LocalVideoDrawerItem(
    modifier: Modifier = Modifier,
    item: LocalVideoData,
    selected: Boolean,
){
    // Only the border color marks the selected row; the rest of the layout is the same either way.
    val borderColor = if (selected) ThemeValues.colors.accentColor else ThemeValues.colors.onBackgroundColor2
    Box(
        modifier = modifier
            .height(76.dp)
            .fillMaxWidth()
            .border(1.5.dp, borderColor, RoundedCornerShape(24.dp))
            .padding(start = 10.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
        ,
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each item supplies its own thumbnail flow, so every row loads and shows its image on
            // its own.
            LocalVideoImage(item.thumbnail())
            DpPaddingH(8)
            // The weight gives the name all width left after the image and spacers, so a long name
            // is cut with an ellipsis instead of pushing the trailing spacer out.
            Text(
                text = item.fileName,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .weight(1f)
                ,
                style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.15.sp,
                    lineHeight = 21.sp,

                    )
            )
            DpPaddingH(8)
        }
    }
}

@Composable
internal fun LocalVideoImage(
    stateFlow: StateFlow<ImageBitmap?>,
) {
    // On a StateFlow this starts from the flow's current value, so an already loaded bitmap is
    // shown on the first frame.
    val img = stateFlow
        .collectAsState()
    // The animation starts at its first target, so a bitmap present at first composition appears
    // at full alpha and only a later null-to-bitmap change fades in over 300ms.
    val alpha by animateFloatAsState(
        targetValue = if (img.value != null) 1f else 0f,
        animationSpec = tween(
            durationMillis = 300,
            delayMillis = 0,
            easing = TweenSpecEasing,
        ),
        label = "alpha"
    )
    // The clip after the rounded background makes the cropped thumbnail share the same 12dp
    // corners.
    Box(modifier = Modifier
        .width(56.dp)
        .height(56.dp)
        .background(
            ThemeValues.colors.itemImageBack,
            RoundedCornerShape(12.dp)
        )
        .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        // placeholder icon, covered by the thumbnail once it is loaded
        Image(
            painter = painterResource(id = R.drawable.ic_channels),
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp),
            colorFilter = ColorFilter.tint(
                ThemeValues.colors.hintColor
            )
        )
        // Drawn after the placeholder, so a non-null bitmap covers the icon.
        img.value?.let {
            Image(bitmap = it, contentDescription = ".",
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Reading alpha inside the layer block updates the fade during drawing
                        // without recomposing the image.
                        this.alpha = alpha
                    },
                contentScale = ContentScale.Crop
            )
        }
    }
}
