/*
 * Shows a paged, scrolling list of IPTV channel cards, each with a logo, a name and a favourite
 * star. IptvChannelsList collects the paging flow and draws an IptvChannelItem for each loaded
 * entry, with a native ad placed under the first card. Tapping a card opens the player with that
 * channel and the same paging holder. Tapping the star asks the repository to toggle the
 * favourite. ChannelImage gets a logo state flow from the logo repository and fades the bitmap in
 * over a placeholder icon once it has loaded.
 */
package com.main.iptv.ui.share_ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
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
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.main.iptv.base.R
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.FileLoadState
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_entities.LogoImageType
import com.main.iptv.base.share_interfaces.ChannelLogoRepository
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.paging.DataHolder
import com.main.iptv.base.supremo.NativeAdView
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.player.PlayItem
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.navigateToPlayer
import org.koin.compose.koinInject

/**
 * Easing curve for the 300 ms logo fade in ChannelImage.
 */
private val TweenSpecEasing = CubicBezierEasing(0.40f, 1.28f, 0.99f, 0.74f)

@Composable
fun IptvChannelsList(
    modifier: Modifier,
    pagingDataHolder: DataHolder.PagingDataHolder<IptvChannelUI>,
    iptvChannelsRepository: IptvChannelsRepository = koinInject(),
    nav: AppNavigation = koinInject(),
    supremoKey: SupremoKey? = null,
    noItems: @Composable () -> Unit = {}
) {
    val items: LazyPagingItems<IptvChannelUI> = pagingDataHolder.flow.collectAsLazyPagingItems()


    // The slot is drawn next to the list, not in place of it. It also shows while the first page
    // is still loading, because itemCount is 0 then too.
    if (items.itemCount == 0) {
        noItems.invoke()
    }

    // The bottom padding is the system bar inset plus 110dp. For example, a 48dp navigation bar
    // gives 158dp, so the last card can scroll clear of both.
    val bottomInset = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding() + 110.dp

    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(top = 7.dp, bottom = bottomInset),
    ) {
        // The count covers every paged position. Reading items[index] lets paging load nearby
        // pages and returns null for an entry that is not loaded yet, which draws nothing.
        items(
            count = items.itemCount,
        ) { index ->
            items[index]?.let { item ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The card click passes the tapped channel as the start item along with
                        // the whole paging holder. The trailing lambda below is onFavClick.
                        IptvChannelItem(
                            modifier = Modifier.viewClick(supremoKey = supremoKey) {
                                nav.navigateToPlayer(
                                    PlaySourceData.IptvChannel(
                                        startItem = PlayItem.IptvChannel(item), pagingDataHolder = pagingDataHolder
                                    )
                                )
                            },
                            channel = item
                        ) {
                            // Toggles by id only. The star reads item.isFav, so it changes only
                            // when an updated item arrives through the paging flow.
                            iptvChannelsRepository.changeFavStatus(item.id)
                        }
                    }

                    // The ad sits inside the same list entry as card 0, so it appears once and
                    // scrolls with that card.
                    if (index == 0) {
                        NativeAdView(
                            modifier = Modifier
                                .height(260.dp)
                                .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun IptvChannelItem(
    modifier: Modifier = Modifier,
    channel: IptvChannelUI,
    onFavClick: () -> Unit = {}
) {
    // Fixed 76dp card. The caller's modifier comes first, so its click handling covers the whole
    // card.
    Box(
        modifier = modifier
            .height(76.dp)
            .fillMaxWidth()
            .background(ThemeValues.colors.onBackgroundColor, ThemeSize.cardShape)
            .padding(start = 10.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // ChannelImage remembers its logo flow without a key. Keying on channel.id makes a
            // reused slot create a new flow for a different channel instead of keeping the
            // previous logo.
            key(channel.id) {
                ChannelImage(channel.logo)
            }
            DpPaddingH(8)
            // weight(1f) gives the name the width left between the logo and the star, and long
            // names end in an ellipsis.
            Text(
                channel.name,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    fontSize = 18.sp,
                    lineHeight = 27.sp,
                    fontWeight = FontWeight(400),
                    color = ThemeValues.colors.textColor,
                    letterSpacing = 0.15.sp,
                ),
                overflow = TextOverflow.Ellipsis,
            )

            DpPaddingH(8)

            // The star has its own click target, which calls onFavClick rather than the card
            // action.
            Box(modifier = Modifier.viewClick(action = onFavClick)) {
                if (channel.isFav) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_fav_on),
                        contentDescription = "fav icon"
                    )
                } else {
                    // Only the off icon is tinted with the hint colour. The on icon keeps its
                    // drawable colours.
                    Image(
                        painter = painterResource(id = R.drawable.ic_fav_off),
                        contentDescription = "fav icon",
                        colorFilter = ColorFilter.tint(
                            ThemeValues.colors.hintColor
                        ),
                    )
                }
            }
        }
    }
}

@Composable
fun ChannelImage(
    url: String,
    repository: ChannelLogoRepository = koinInject(),
) {
    val coroutineScope = rememberCoroutineScope()
    // The flow is built once per composition slot from the first url, so a changed url alone does
    // not reload it. It is tied to this composable's coroutine scope, which is cancelled when
    // ChannelImage leaves composition.
    val repo = remember { repository.getImageFlow(url, coroutineScope, LogoImageType.PREV) }
    val imageState = repo.collectAsState()

    // The target alpha is 1 only in the Ok state and 0 otherwise, so a newly loaded bitmap fades
    // from transparent to opaque over 300 ms.
    val alpha = animateFloatAsState(
        targetValue = if (imageState.value is FileLoadState.Ok) 1f else 0f,
        label = "alpha",
        animationSpec = TweenSpec(
            300,
            easing = TweenSpecEasing
        )
    )
    Box(
        modifier = Modifier
            .width(56.dp)
            .height(56.dp)
            .background(
                ThemeValues.colors.itemImageBack,
                shape = RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        // The placeholder icon is always drawn. Once loaded, the bitmap fills the 56dp box on top
        // of it and is cropped to the 12dp rounded clip.
        Image(
            painter = painterResource(R.drawable.ic_channels),
            contentDescription = null,
            colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor),
            modifier = Modifier.padding(16.dp)
        )
        // The Ok payload is read as an ImageBitmap. The url doubles as the bitmap's content
        // description.
        if (imageState.value is FileLoadState.Ok) {
            val bitmap = (imageState.value as FileLoadState.Ok<ImageBitmap>).data
            Image(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Reading the animated value inside the graphicsLayer block changes only
                        // layer drawing on each frame, not the composition of the Box.
                        this.alpha = alpha.value
                    },
                bitmap = bitmap,
                contentDescription = url,
                contentScale = ContentScale.Crop,
            )
        }
    }
}
