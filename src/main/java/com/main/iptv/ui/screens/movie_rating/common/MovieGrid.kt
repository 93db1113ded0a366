/*
 * Renders a two-column lazy grid of movie titles and asks for more data when the user scrolls near
 * the end. Titles arrive through a StateFlow. A debounced scroll watcher compares the last visible
 * grid index with the list size and calls endOfTheList. Non-premium users get a full-width native
 * ad in the grid. Each MovieItem gets its repositories from Koin, derives its favorite flag from
 * the repository's favorites flow and fades its preview image in once loading succeeds. Clicking a
 * card stores the title with setDetails before navigating to the details screen.
 */
package com.main.iptv.ui.screens.movie_rating.common

import android.util.Log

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.main.iptv.R
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.share_entities.FileLoadState
import com.main.iptv.base.share_entities.LogoImageType
import com.main.iptv.base.share_interfaces.ChannelLogoRepository
import com.main.iptv.base.supremo.NativeAdView
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.ui.screens.movie_rating.details.setDetails

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject

/**
 * Shared easing for the 300 ms alpha tween in MovieItem. With these control points the curve rises
 * steeply at first and stays within 0..1, reaching about 0.88 at the halfway point.
 */
val TweenSpecEasing = CubicBezierEasing(0.4f, 1.28f, 0.99f, 0.74f)

@Composable
fun MovieGrid(
    dataState: StateFlow<List<Titles.Title>>,
    endOfTheList: () -> Unit,
) {
    // The same state object drives the grid and keys the LaunchedEffect, so the scroll watcher
    // starts once and keeps running across recompositions.
    val listState = rememberLazyGridState()
    val data = dataState.collectAsState(emptyList())
    val scope = currentKoinScope()
    // The helper is resolved once per Koin scope. The premium flow is remembered so collectAsState
    // keeps one subscription instead of getting a new flow on each recomposition.
    val billingHelper = remember(scope) { scope.get<BillingHelperWrapper>() }
    val isPremUserFlow = remember { billingHelper.isPremUserFlow() }
    val isPremUser by isPremUserFlow.collectAsState()


    LaunchedEffect(listState) {
        // Emits the index of the last visible grid cell, or null when nothing is laid out.
        // snapshotFlow only emits when that index changes, and the 200 ms debounce lets a fling
        // settle before paging.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .debounce(200)
            .collect { lastVisibleIndex ->
                Log.d("MovieGridTAG", "Last visible item index: $lastVisibleIndex, || ${dataState.value.size - 1}")
                lastVisibleIndex?.let {
                    try {
                        // The index is a grid index, which counts the ad cell, and it is checked
                        // against the latest list size. For example, with 20 titles, reaching grid
                        // index 18 or higher calls endOfTheList.
                        if (it >= dataState.value.size - 2) {
                            Log.d("MovieGridTAG", "Scrolled to the bottom of the list")
                            endOfTheList()
                        }
                    } catch (e: Throwable) {
                        Log.e("MovieGridTAG", "Error: ${e.message}")
                    }
                }
            }
    }

    // An empty list shows no grid and no ad.
    if (data.value.isNotEmpty()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Non-premium users get a full-width ad at index 2, shifting later movies by one
            items(
                count = if (!isPremUser && data.value.isNotEmpty()) data.value.size + 1 else data.value.size,
                key = { index ->
                    val titleIndex = if (!isPremUser && index > 2) index - 1 else index
                    if (index == 2 && !isPremUser) "ad_item"
                    else data.value.getOrNull(titleIndex)?.id ?: "ad_item"
                },
                span = { index ->
                    if (index == 2 && !isPremUser) GridItemSpan(2) else GridItemSpan(1)
                }
            ) { index ->
                if (index == 2 && !isPremUser) {
                    // The span lambda gives this cell both columns, and the height is fixed at 250
                    // dp.
                    NativeAdView(
                        Modifier.fillMaxWidth().height(250.dp)
                    )
                } else {
                    // For a non-premium user with 10 titles, the count is 11. Grid index 5 shows
                    // title 4, and index 10 falls to the else branch, which shows title 9. For
                    // premium users the count equals the size, so this branch always applies.
                    if (index < data.value.size)
                        MovieItem(if (!isPremUser && index > 2) data.value[index - 1]
                        else data.value[index])
                    else {
                        // An index outside the list becomes null here, and that cell is left
                        // empty.
                        val item = try {
                            if (!isPremUser && index > 2) data.value[index - 1] else data.value[index]
                        } catch (e: Exception) {
                            null
                        }
                        if (item != null) {
                            MovieItem(item)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Card for one title: a preview image, a rating row with a favorite toggle, and a one-line name.
 * The card is 200 dp tall, and the image box takes whatever height the row and name leave.
 */
@Composable
fun MovieItem(
    data: Titles.Title,
    logoRepository: ChannelLogoRepository = koinInject()
) {
    val coroutineScope = rememberCoroutineScope()
    val scope = currentKoinScope()
    val repository = remember(scope) { scope.get<MoviesRepository>() }

    // True only while a title with this id is in the repository's favorites. It stays false until
    // the flow first emits.
    val favFlow = remember {
        repository.favoriteTitles.map { it.filter { it.id == data.id }.isNotEmpty() }
    }
    val fav = favFlow.collectAsState(false)

    // A missing image reference becomes an empty string, which is used both as the image-loading
    // key and as the content description.
    val imageInfo = data.imageInfo ?: ""
    val imageFlow =
        remember { logoRepository.getImageFlow(imageInfo, coroutineScope, LogoImageType.PREV) }
    val image = imageFlow.collectAsState()
    // Alpha moves from 0 to 1 once the image state becomes Ok, so the bitmap fades in rather than
    // popping in.
    val alpha by animateFloatAsState(
        targetValue = if (image.value is FileLoadState.Ok<*>) 1f else 0f,
        animationSpec = TweenSpec(durationMillis = 300, easing = TweenSpecEasing),
        label = "alpha"
    )
    Column(modifier = Modifier
        .fillMaxWidth()
        .viewClick(supremoKey = SupremoKey.INTER_MR_SELECT_FILM) {
            Log.d("MovieItemTAG", "Clicked on item: ${data.id}")
            // The selected title is stored before navigation.
            setDetails(data)
            NavNames.MOVIE_DETAILS_SCREEN.navigate()
        }
        .height(200.dp)
        .background(ThemeValues.colors.onBackgroundColor, shape = RoundedCornerShape(16.dp))) {
        Box(modifier = Modifier.weight(1f)) {
            // Before the load succeeds the box stays empty. The cast assumes an Ok payload holds
            // an ImageBitmap.
            if (image.value is FileLoadState.Ok<*>) {
                Image(
                    bitmap = ((image.value as FileLoadState.Ok<*>).data as ImageBitmap),
                    contentDescription = imageInfo,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(4.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .graphicsLayer { this.alpha = alpha },
                    contentScale = ContentScale.Crop
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_movie_rating),
                contentDescription = null
            )
            DpPadding(2)
            Text(
                text = data.rating.toString(),
                color = ThemeValues.colors.textColor
            )
            // This weighted empty box pushes the favorite icon to the end of the row.
            Box(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(if (fav.value) R.drawable.ic_movie_favorite_on else R.drawable.ic_movie_favorite_off),
                contentDescription = null,
                modifier = Modifier.viewClick {
                    // Runs in the composition's scope, because the repository calls here are made
                    // inside a coroutine.
                    coroutineScope.launch {
                        if (!fav.value) {
                            val favCount = repository.getFavCount()
                            // True means premium has not been purchased.
                            val prem = AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).get() as Boolean
                            Log.d("MovieItemTAG", "Count: $favCount")

                            // Users without premium can add favorites while the count is 0 or 1.
                            // The third attempt, with a count of 2, opens the paywall instead, so
                            // they can keep at most two favorites.
                            if (favCount > 1 && prem) {
                                NavNames.PAYWALL_UNIFIED.navigate()
                            } else {
                                repository.addFavoriteTitle(data)
                            }
                        } else {
                            // Removing a favorite never checks premium status.
                            repository.removeFavoriteTitle(data)
                        }
                    }
                })
        }
        Box(
            modifier = Modifier
                .height(35.dp)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // A missing description shows an empty name. Long names are cut to one line with an
            // ellipsis inside the 35 dp box.
            Text(
                text = data.description?.titleName ?: "",
                color = ThemeValues.colors.textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
