/*
 * Shows the phone's local videos as a scrolling list, driven by a StateFlow of MediaState.
 * LocalMediaList collects that state and either calls one of the caller's slot lambdas for Empty,
 * Loading and NeedPermission, or passes the Ok payload to VideoList. VideoList wraps each row in a
 * long-press container, opens the player on tap and places a native ad under the first row.
 * LocalMediaItem draws one row, and VideoImage fades the thumbnail in over a placeholder icon. The
 * only list-level state is the id of the row whose menu is open, held in VideoList.
 */
package com.main.iptv.ui.share_ui.local_media

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.navigation.utils.views.LongPressItem
import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.supremo.NativeAdView
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.phone_media.entities.MediaState
import com.main.iptv.player.PlayItem
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.navigateToPlayer
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens.common_elements.LocalVideoDropDownMenu
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.LocalPhoneMediaViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.PhoneMediaViewModel

import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.koinInject

@Composable
fun LocalMediaList(
    modifier: Modifier,
    dataFlow:StateFlow<MediaState<List<LocalVideoData>>>,
    loading: @Composable () -> Unit = {  },
    empty: @Composable () -> Unit = {  },
    needPermission: @Composable () -> Unit = {  },
) {
    // collectAsState recomposes this function on each new emission, so switching between states
    // swaps the whole content shown.
    val value by dataFlow.collectAsState()
    when(value){
        is MediaState.Empty -> empty()
        is MediaState.Loading ->loading()
        is MediaState.NeedPermission -> needPermission()
        is MediaState.Ok -> {
            // The explicit cast is needed because value is a delegated property, so the smart cast
            // from the is-check does not carry into this branch.
            VideoList(modifier,(value as MediaState.Ok<List<LocalVideoData>>).data)
        }
    }
}


@Composable
private fun VideoList(
    modifier: Modifier, list:List<LocalVideoData>,
    model: PhoneMediaViewModel = LocalPhoneMediaViewModel.current,
    navigation: AppNavigation = koinInject() ) {
    // Id of the row whose drop-down menu is open, or null when none is; a row counts as selected
    // only while its id equals this value.
    var showDropDownMenu by remember { mutableStateOf<Long?>(null) }
    LazyColumn(
        modifier,
        contentPadding = PaddingValues(
            top = 7.dp,
            bottom = 110.dp + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
        )
    ) {
        // Items are created by index with no key, so Compose matches rows to their slots by
        // position rather than by video id.
        items(list.size) {
            val data = list[it]
            Column {
                Box(
                    Modifier.padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    val isSelected = showDropDownMenu == data.id
                    // endAction clears the selected id, which closes the menu; the menu's own
                    // dismiss callback goes through navigation.closeLongPressItem().
                    LongPressItem(isSelected, endAction = {
                        showDropDownMenu = null
                    }, menu = {
                        LocalVideoDropDownMenu(data,{ navigation.closeLongPressItem() })
                    }, content = {
                        val clickModifier = Modifier.viewClick {
                            // Passes the player both the tapped video and a holder that the model
                            // builds from the whole list, not only the single item.
                            navigation.navigateToPlayer(PlaySourceData.LocalMedia(PlayItem.LocalVideo(data), model.getStaticDataHolder(list)))
                        }
                        LocalMediaItem(
                            modifier = clickModifier,
                            data = data,
                            onMenuClick = {
                                showDropDownMenu = data.id
                            }
                        )
                    })

                }
                // The ad sits inside the first item's Column, so it scrolls with that row and
                // appears only once, at a fixed 260dp height.
                if (it == 0){
                    NativeAdView(
                        Modifier.height(260.dp).padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun LocalMediaItem(
    modifier: Modifier = Modifier,
    data: LocalVideoData,
    onMenuClick: () -> Unit = {},
) {
    // Padding is applied after background, so the card colour fills the full 76dp box while the
    // content is inset within it.
    Box(
        modifier
            .height(76.dp)
            .fillMaxWidth()
            .background(ThemeValues.colors.onBackgroundColor, ThemeSize.cardShape)
            .padding(start = 10.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // key(data.id) ties VideoImage's remembered state (the collected flow and the alpha
            // animation) to this video. When a slot is reused for another video, the fade restarts
            // from 0 instead of keeping the old alpha.
            key(data.id) {
                VideoImage(data.thumbnail())
            }
            DpPaddingH(8)
            // weight(1f) gives the text column the width left over after the 56dp thumbnail, two
            // 8dp spacers and the 24dp icon. Long names are then ellipsized instead of pushing the
            // icon out of the row.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = data.fileName,
                    style = TextStyle(
                        color = ThemeValues.colors.textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.15.sp,
                        lineHeight = 27.sp
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = data.durationUI,
                    style = TextStyle(
                        color = ThemeValues.colors.hintColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.1.sp,
                        lineHeight = 21.sp
                    )
                )
            }
            DpPaddingH(8)
            // Tapping the dots icon is the only place in this file that sets the selected id,
            // through onMenuClick.
            Image(
                painter = painterResource(R.drawable.ic_dots),
                contentDescription = "show item menu",
                modifier = Modifier
                    .viewClick { onMenuClick() }
                    .size(24.dp),
                colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
            )
        }
    }
}

/**
 * Collects the thumbnail flow and animates alpha toward 1 once a bitmap is present, or toward 0
 * while it is null, over 300ms.
 */
@Composable
fun VideoImage(stateFlow: StateFlow<ImageBitmap?>) {
    val state = stateFlow.collectAsState()
    val image = state.value
    val animatedAlpha by animateFloatAsState(
        targetValue = if (image != null) 1f else 0f,
        label = "alpha",
        animationSpec = tween(
            durationMillis = 300,
            easing = TweenSpecEasing
        )
    )
    Box(
        modifier = Modifier
            .size(56.dp)
            .background(ThemeValues.colors.itemImageBack, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        // The placeholder icon is always drawn; the bitmap is stacked above it only when it is
        // non-null and fades in over it, cropped to the rounded 56dp box.
        Image(
            painter = painterResource(R.drawable.ic_channels),
            contentDescription = null,
            modifier = Modifier.padding(16.dp),
            colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor)
        )
        if (image != null) {
            Image(
                bitmap = image,
                contentDescription = ".",
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = animatedAlpha },
                contentScale = ContentScale.Crop
            )
        }
    }

}
/**
 * With the first control point's y at 1.28, the curve can rise past its end value mid-animation
 * before settling at 1.
 */
private val TweenSpecEasing = CubicBezierEasing(0.4f, 1.28f, 0.99f, 0.74f)
