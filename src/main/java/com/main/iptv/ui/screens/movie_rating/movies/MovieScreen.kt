/*
 * Builds the movie rating screen. MovieScreen looks up or creates a MainMovieViewModel, caches it
 * in mapHolder under a key derived from the composition, and hands it to children through
 * LocalMainMovieViewModel. MovieContent reads the selected bottom tab and the search query from
 * the view model's state flows and stacks a toolbar, search field, body, bottom navigation and
 * banner. Focusing the search field swaps the paged body for SearchScreen and hides the bottom
 * bar. ContentPager follows the selected tab by collecting the same flow, so a tab click goes
 * through model.setSelectedPage and the pager then scrolls in response.
 */
package com.main.iptv.ui.screens.movie_rating.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.main.iptv.base.compose_ui.SearchView
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.base.supremo.BannerView
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.screens.movie_rating.movies.search.SearchScreen
import com.main.iptv.ui.share_ui.BottomNavigation
import com.main.iptv.ui.share_ui.Toolbar

import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject

/**
 * The default factory throws, so any read of LocalMainMovieViewModel outside the provider in
 * MovieScreen fails at once rather than yielding a view model.
 */
val LocalMainMovieViewModel = staticCompositionLocalOf<MainMovieViewModel> {
    error("No MainMovieViewModel provided")
}

@Composable
fun MovieScreen() {
    val scope = currentKoinScope()
    // The key is "default_" followed by the composite key hash in base 36, so the same position in
    // the tree maps to the same cache entry.
    val key = "default_" + currentCompositeKeyHash.toString(36)
    // Reuse the view model cached under this composition key, or create and cache a new one
    var mainViewModel = remember { getViewModelFromHolder<MainMovieViewModel>(key) }
    // A new instance is injected from the Koin scope and stored only when the holder has no entry
    // for this key; later compositions under the same key reuse it.
    if (mainViewModel == null) {
        mainViewModel = koinInject<MainMovieViewModel>(scope = scope)
        mapHolder[key] = mainViewModel
    }
    CompositionLocalProvider(LocalMainMovieViewModel provides mainViewModel) {
        MovieContent()
    }
}

@Composable
fun MovieContent(
    model: MainMovieViewModel = LocalMainMovieViewModel.current,
    navigation: AppNavigation = koinInject()
) {
    val selectedPage = model.selectedPageStateFlow.collectAsState()
    val selectedPage1 = model.selectedPageStateFlow.collectAsState()
    val searchQuery = model.searchStateFlow.collectAsState()
    val isSearchVisible = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    Column(
        Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor)
    ) {

        // The title follows the selected tab: Movies shows the ratings title, and any other tab
        // shows the favorites title.
        val title = if (selectedPage1.value is BottomNavItem.Movies) {
            stringResource(com.main.iptv.movie_rating.R.string.movie_ratings)
        } else {
            stringResource(com.main.iptv.movie_rating.R.string.favorite_movies)
        }

        Toolbar(
            title = title,
            startIcon = com.main.iptv.sport_events.R.drawable.ic_go_back,
            startIconOnClick = {
                if (isSearchVisible.value) {
                    // While search is open, back clears focus and closes search; only a press with
                    // search closed calls navigation.backPress.
                    focusManager.clearFocus()
                    isSearchVisible.value = false
                } else {
                    navigation.backPress()
                }
            },
            endIcon = com.main.iptv.base.R.drawable.ic_info,
            endIconOnClick = {
                NavNames.INSTRUCTION_SCREEN.navigate()
            }
        )

        Column(modifier = Modifier.weight(1f)) {

            DpPadding(8)

            DpPaddingH(16) {
                // Search visibility tracks the field's focus, so focusing the field opens search
                // results and losing focus brings back the pager.
                SearchView(
                    text = searchQuery.value,
                    textChange = { model.setSearchQuery(it) },
                    onFocusChange = {
                        isSearchVisible.value = it
                    }
                )
            }

            // Both branches take weight(1f), so search results and the pager fill the same space
            // between the search field and the bottom area.
            if (isSearchVisible.value) {
                SearchScreen(modifier = Modifier.weight(1f).fillMaxWidth())
            } else {
                ContentPager(modifier = Modifier.weight(1f))
            }
        }

        if (!isSearchVisible.value) {
            val listOfItems = listOf(
                BottomNavItem.Movies,
                BottomNavItem.Favorites
            )

            // Modifier order matters here: the first background fills the whole bar including the
            // 1 dp top padding, then a 56 dp area painted onBackgroundColor sits below it, leaving
            // a thin divider line on top.
            BottomNavigation(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeValues.colors.onBackgroundColor2)
                    .padding(top = 1.dp)
                    .height(56.dp)
                    .background(ThemeValues.colors.onBackgroundColor),
                items = listOfItems,
                selectedTab = selectedPage.value,
                onClick = { item ->
                    model.setSelectedPage(item)
                }
            )
        }

        // The banner and bottom spacer sit below the bottom bar and stay visible during search.
        BannerView()
        BottomSpacer()
    }
}

@Composable
fun ContentPager(
    modifier: Modifier = Modifier,
    model: MainMovieViewModel = LocalMainMovieViewModel.current
) {
    // Two pages: index 0 for Movies and 1 for Favorites, matching the mapping in the effect below.
    val pagerState = rememberPagerState(initialPage = 0) { 2 }

    // With a constant key the effect starts once when ContentPager enters composition and collects
    // until it leaves; each Movies or Favorites value jumps the pager without animation, and other
    // items are ignored.
    LaunchedEffect(null) {
        model.selectedPageStateFlow.collect { page ->
            when(page) {
                BottomNavItem.Movies -> {
                    pagerState.scrollToPage(0)
                }
                BottomNavItem.Favorites -> {
                    pagerState.scrollToPage(1)
                }
                else -> {}
            }
        }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        pageContent = moviePages,
    )
}
